package com.elsarix.extension.firebase.auth;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.elsarix.host.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the auth extension in AirHost: calls its functions and reads the events their requests
 * report. The sign-in service keeps its accounts for the whole run, so each test uses its own
 * emails.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class AuthTestBase
{
    /**
     * The context under test. Its events list receives every dispatched event as a code and data
     * pair.
     */
    FREContext context;


    @Before
    public void start()
    {
        context = AirHost.start( new AuthExtension() );
    }

    @After
    public void stop()
    {
        context.dispose();
    }


    /**
     * The function's result as text, "null" for none.
     */
    String call( String name, Object... args ) throws Exception
    {
        // String.valueOf turns a null result into "null", which lets tests compare plain text.
        return String.valueOf( AirHost.call( context, name, args ) );
    }

    /**
     * The data of the last event of that code, once the requests made so far have reported.
     */
    JSONObject event( String code ) throws Exception
    {
        // Runs the completions posted to the main looper, so their events are recorded before the
        // search.
        shadowOf( Looper.getMainLooper() ).idle();
        // The search runs from the end so the latest event wins when a code repeats, as with the
        // two token requests.
        for (int i = context.events.size() - 1; i >= 0; i--)
        {
            if (context.events.get( i )[0].equals( code ))
            {
                return new JSONObject( context.events.get( i )[1] );
            }
        }
        throw new AssertionError( "no event " + code );
    }

    JSONObject user( String code ) throws Exception
    {
        // A ":complete" event carries the user under the "user" key.
        return event( code + ":complete" ).getJSONObject( "user" );
    }

    /**
     * Creates an email/password user with the password "secret12", who is then signed in.
     */
    void createUser( String email ) throws Exception
    {
        call( "createUserWithEmailAndPassword", email, "secret12" );
    }

    static JSONObject json( String text ) throws Exception
    {
        return new JSONObject( text );
    }
}
