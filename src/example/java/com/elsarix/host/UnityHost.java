package com.elsarix.host;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.activities.DispatchActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for Unity: calls the public methods of the plugin named by -Dunity.plugin as
 * -Dunity.calls gives them, a JSON array of [method, arg...], static ones on the class and the
 * others on instance().
 */
@RunWith( RobolectricTestRunner.class )
public class UnityHost
{
    @Test
    public void run() throws Exception
    {
        Class<?> plugin = Class.forName( System.getProperty( "unity.plugin" ) );
        start();
        // Unlike AirHost, there is no "$N" substitution; results are only printed.
        JSONArray calls = new JSONArray( System.getProperty( "unity.calls", "[]" ) );
        for (int i = 0; i < calls.length(); i++)
        {
            JSONArray call = calls.getJSONArray( i );
            Object[] args = new Object[ call.length() - 1 ];
            for (int a = 0; a < args.length; a++)
            {
                args[a] = call.get( a + 1 );
            }
            String name = call.getString( 0 );
            System.out.println( name + " -> " + call( plugin, name, args ) );
            AirHost.settle();
        }
    }


    /**
     * Starts the activity Unity runs in.
     */
    public static Activity start()
    {
        // A plain Activity with no AIR view, as under Unity.
        UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
        return UnityPlayer.currentActivity;
    }


    /**
     * Calls the plugin's public method of that name and arity, static or on instance().
     */
    public static Object call( Class<?> plugin, String name, Object... args ) throws Exception
    {
        // The first public method matching name and argument count wins. getMethods order is
        // unspecified, so overloads of equal arity are not told apart.
        for (Method method : plugin.getMethods())
        {
            if (method.getName().equals( name ) && method.getParameterCount() == args.length)
            {
                Object target = Modifier.isStatic( method.getModifiers() ) ? null
                        : plugin.getMethod( "instance" ).invoke( null );
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[ args.length ];
                for (int i = 0; i < args.length; i++)
                {
                    // Only numbers are converted; a string for an int parameter fails in invoke.
                    values[i] = convert( args[i], types[i] );
                }
                return method.invoke( target, values );
            }
        }
        throw new NoSuchMethodException( name );
    }


    /**
     * Creates the DispatchActivity the plugin last started, and gives it the result of the
     * intent it starts for the request code the plugin gave.
     */
    public static void finishDispatch( int resultCode )
    {
        // The plugin must have started DispatchActivity from Unity's current activity.
        Intent started = shadowOf( UnityPlayer.currentActivity ).getNextStartedActivity();
        // create() runs onCreate with no saved state, so DispatchActivity starts its inner intent.
        Activity dispatch = Robolectric.buildActivity( DispatchActivity.class, started ).create().get();
        Intent inner = shadowOf( dispatch ).getNextStartedActivityForResult().intent;
        // The result goes to DispatchActivity.onActivityResult, which passes it to resultHandler
        // and finishes.
        shadowOf( dispatch ).receiveResult( inner, resultCode, null );
    }


    /**
     * JSON numbers arrive as Integer, Long or Double and are cast to the parameter type. For
     * example, 2 for a float parameter becomes 2.0f. Other values pass unchanged.
     */
    private static Object convert( Object value, Class<?> type )
    {
        if (value instanceof Number)
        {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        }
        return value;
    }
}
