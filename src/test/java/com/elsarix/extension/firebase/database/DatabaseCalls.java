package com.elsarix.extension.firebase.database;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.host.AirHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Calls the extension's functions as the AIR side does, through AirHost. The database lives for
 * the whole test run, so each test works under its own path.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class DatabaseCalls
{
    FREContext context;

    @Before
    public void start()
    {
        context = AirHost.start( new DatabaseExtension() );
    }

    @After
    public void reconnect() throws Exception
    {
        // The database outlives each test, so a test that went offline must not leave the tests
        // after it offline.
        call( "goOnline" );
    }


    /**
     * The function's result as a string (null for none), after the events it started arrived.
     */
    String call( String name, Object... args ) throws Exception
    {
        FREObject result = AirHost.call( context, name, args );
        // Events the call started are only in context.events once this returns, so every check
        // after call sees them.
        AirHost.settle();
        return result == null ? null : result.toString();
    }

    /**
     * The data of each event with that code so far.
     */
    List<String> events( String code )
    {
        List<String> found = new ArrayList<String>();
        for (String[] event : context.events)
        {
            // Each event is a code and its data, in the order they were sent.
            if (event[0].equals( code )) found.add( event[1] );
        }
        return found;
    }

    /**
     * The last event with that code, parsed.
     */
    JSONObject last( String code ) throws Exception
    {
        List<String> found = events( code );
        // Throws when no event has that code, so the test fails rather than getting null.
        return new JSONObject( found.get( found.size() - 1 ) );
    }

    /**
     * The keys of the last snapshot with that code, in the order it gives them.
     */
    String keys( String code ) throws Exception
    {
        JSONObject value = last( code ).getJSONObject( "snapshot" ).optJSONObject( "value" );
        StringBuilder keys = new StringBuilder();
        // A missing or non-object value gives "" instead of failing.
        for (Iterator<String> i = value == null ? new ArrayList<String>().iterator() : value.keys(); i.hasNext(); )
        {
            keys.append( keys.length() > 0 ? "," : "" ).append( i.next() );
        }
        return keys.toString();
    }

    /**
     * The value of the reference, as once reads it.
     */
    Object read( String ref ) throws Exception
    {
        call( "databaseReference_once", ref );
        JSONObject snapshot = last( "dbref:once:complete" ).getJSONObject( "snapshot" );
        // Both a JSON null and a missing value come back as Java null.
        return snapshot.isNull( "value" ) ? null : snapshot.get( "value" );
    }


    //
    //  VALUES IN THE valueWithProperties FORM
    //
    static JSONObject num( double value ) throws Exception
    {
        return new JSONObject().put( "type", "Number" ).put( "value", value );
    }

    static JSONObject str( String value ) throws Exception
    {
        return new JSONObject().put( "type", "String" ).put( "value", value );
    }

    /**
     * An Object from key, value pairs, each value already in this form.
     */
    static JSONObject obj( Object... pairs ) throws Exception
    {
        JSONArray properties = new JSONArray();
        JSONObject value = new JSONObject();
        // Pairs must alternate a String key and a value; an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2)
        {
            // The properties array keeps the given key order, which the value object does not
            // promise.
            properties.put( pairs[i] );
            // Putting null into a JSONObject drops the key, so null is kept as JSONObject.NULL;
            // the update tests rely on it to delete a path.
            value.put( (String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1] );
        }
        return new JSONObject().put( "type", "Object" ).put( "properties", properties ).put( "value", value );
    }
}
