package com.elsarix.host;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.air.AIRWindowSurfaceView;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the AIR runtime: loads the FREExtension named by -Dair.extension and makes the
 * calls of -Dair.calls, a JSON array of [name, arg...]. The host calls
 * ["@activityResult", requestCode, resultCode] and ["@state", "RESUMED"] go through
 * AndroidActivityWrapper.
 */
@RunWith( RobolectricTestRunner.class )
public class AirHost
{
    /**
     * The activity AIR runs in, holding the view AIR renders into.
     */
    public static class AirActivity extends Activity
    {
        @Override
        protected void onCreate( Bundle savedInstanceState )
        {
            super.onCreate( savedInstanceState );
            // FREUtils.getAIRWindowSurfaceView finds this view; under a plain Activity it finds
            // none.
            setContentView( new AIRWindowSurfaceView( this ) );
        }
    }


    @Test
    public void run() throws Exception
    {
        // air.extension must name an FREExtension with a no-argument constructor.
        FREExtension extension = (FREExtension) Class.forName( System.getProperty( "air.extension" ) )
                .getDeclaredConstructor().newInstance();
        FREContext context = start( extension );
        JSONArray calls = new JSONArray( System.getProperty( "air.calls", "[]" ) );
        // Results are indexed by call position. Host calls leave their slot null, so "$N" naming
        // one passes null.
        Object[] results = new Object[ calls.length() ];
        for (int i = 0; i < calls.length(); i++)
        {
            JSONArray call = calls.getJSONArray( i );
            // Each call needs its name at index 0. An empty array gives a negative length and
            // throws.
            Object[] args = new Object[ call.length() - 1 ];
            for (int a = 0; a < args.length; a++)
            {
                args[a] = call.get( a + 1 );
                // "$N" stands for what call N (counted from 0) returned, such as an id made there
                if (String.valueOf( args[a] ).matches( "\\$\\d+" ))
                {
                    // Example: [["create"], ["use", "$0"]] passes what create returned to use.
                    // "$N" naming this or a later call gives null; an N past the end throws.
                    args[a] = results[ Integer.parseInt( ((String) args[a]).substring( 1 ) ) ];
                }
            }
            String name = call.getString( 0 );
            if (name.startsWith( "@" ))
            {
                hostCall( name, args );
            }
            else
            {
                results[i] = call( context, name, args );
                System.out.println( name + " -> " + results[i] );
            }
            // Settles after every call, host calls included, so each call's events arrive before
            // the next.
            settle();
        }
        // The context is disposed before the extension.
        context.dispose();
        extension.dispose();
    }


    /**
     * Starts an activity for AIR, then initialises the extension and creates its context.
     */
    public static FREContext start( FREExtension extension )
    {
        Activity activity = Robolectric.buildActivity( AirActivity.class ).setup().get();
        // The wrapper holds the activity before initialize(), so the extension can reach it there.
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        extension.initialize();
        return extension.createContext( "" );
    }


    /**
     * Calls the context's function of that name with the arguments as AIR objects.
     */
    public static FREObject call( FREContext context, String name, Object... args ) throws Exception
    {
        FREObject[] objects = new FREObject[ args.length ];
        for (int i = 0; i < args.length; i++)
        {
            objects[i] = toFREObject( args[i] );
        }
        // A name with no function gets null from the map and throws NullPointerException.
        return context.getFunctions().get( name ).call( context, objects );
    }


    /**
     * A JSON value (or a Java String, Boolean, Integer or Double) as AIR hands it to a function:
     * objects become properties, arrays an FREArray.
     */
    public static FREObject toFREObject( Object value ) throws Exception
    {
        // A Java null and JSON null both become a null argument.
        if (value == null || value == JSONObject.NULL)
        {
            return null;
        }
        if (value instanceof JSONArray)
        {
            JSONArray json = (JSONArray) value;
            FREArray array = FREArray.newArray( json.length() );
            for (int i = 0; i < json.length(); i++)
            {
                array.setObjectAt( i, toFREObject( json.get( i ) ) );
            }
            return array;
        }
        if (value instanceof JSONObject)
        {
            JSONObject json = (JSONObject) value;
            FREObject object = FREObject.newObject( (String) null );
            for (Iterator<String> keys = json.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                object.setProperty( key, toFREObject( json.get( key ) ) );
            }
            return object;
        }
        if (value instanceof Boolean)
        {
            return FREObject.newObject( (Boolean) value );
        }
        // Integer is checked before Number, so 3 stays an int. A Long or Double becomes a double:
        // 1.5 gives 1.5, 5000000000 gives 5.0E9.
        if (value instanceof Integer)
        {
            return FREObject.newObject( (Integer) value );
        }
        if (value instanceof Number)
        {
            return FREObject.newObject( ((Number) value).doubleValue() );
        }
        // Any other value is passed as its string.
        return FREObject.newObject( value.toString() );
    }


    /**
     * Delivers a host call: an activity result or a state change.
     */
    public static void hostCall( String name, Object... args )
    {
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        if (name.equals( "@activityResult" ))
        {
            // args[0] and args[1] must be Integers; the result intent is always null.
            wrapper.onActivityResult( (Integer) args[0], (Integer) args[1], null );
        }
        else if (name.equals( "@state" ))
        {
            // The name must match an ActivityState constant exactly; otherwise valueOf throws
            // IllegalArgumentException.
            wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.valueOf( (String) args[0] ) );
        }
        else
        {
            // Names other than the two above are rejected.
            throw new IllegalArgumentException( "unknown host call " + name );
        }
    }


    /**
     * Runs the main looper while work started elsewhere finishes, so its events arrive.
     */
    public static void settle() throws InterruptedException
    {
        // Ten rounds of idle plus a 20 ms sleep give other threads about 200 ms to post. The last
        // idle runs what the final sleep let in; anything slower arrives after settle returns.
        for (int i = 0; i < 10; i++)
        {
            shadowOf( Looper.getMainLooper() ).idle();
            Thread.sleep( 20 );
        }
        shadowOf( Looper.getMainLooper() ).idle();
    }
}
