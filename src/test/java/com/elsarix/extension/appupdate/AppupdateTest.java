/*
 * Exercises the app-update extension through the AIR and Unity hosts. It covers the standard query
 * functions, forwarding of activity results and lifecycle states to registered listeners, and a
 * Unity activity-for-result round trip. It also checks how an exception inside a function becomes
 * an AIR error event. RecordingListener logs each callback as a string, so tests compare whole
 * call sequences.
 */
package com.elsarix.extension.appupdate;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.host.AirHost;
import com.elsarix.host.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith( RobolectricTestRunner.class )
public class AppupdateTest
{
    static class RecordingListener extends ActivityStateListener
    {
        final List<String> calls = new ArrayList<String>();

        @Override public void onActivityResult( int requestCode, int resultCode, Intent data ) { calls.add( "result " + requestCode + " " + resultCode ); }
        @Override public void onStart() { calls.add( "start" ); }
        @Override public void onRestart() { calls.add( "restart" ); }
        @Override public void onResume() { calls.add( "resume" ); }
        @Override public void onPause() { calls.add( "pause" ); }
        @Override public void onStop() { calls.add( "stop" ); }
        @Override public void onDestroy() { calls.add( "destroy" ); }
    }


    @Test
    public void reportsSupportVersionAndImplementationThroughAirAndUnity() throws Exception
    {
        FREContext context = AirHost.start( new AppupdateExtension() );
        // isSupported is checked through its string form, "true".
        assertEquals( "true", AirHost.call( context, "isSupported" ).toString() );
        assertEquals( "1.0", AirHost.call( context, "version" ).getAsString() );
        assertEquals( "Android", AirHost.call( context, "implementation" ).getAsString() );
        context.dispose();

        UnityHost.start();
        assertEquals( true, UnityHost.call( AppupdateUnityPlugin.class, "isSupported" ) );
        assertEquals( "1.0", UnityHost.call( AppupdateUnityPlugin.class, "version" ) );
        assertEquals( "Android", UnityHost.call( AppupdateUnityPlugin.class, "implementation" ) );
    }


    @Test
    public void contextForwardsResultsAndStatesToEachListenerOnce() throws Exception
    {
        AppupdateContext context = (AppupdateContext) AirHost.start( new AppupdateExtension() );
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();
        context.registerActivityStateListener( first );
        // first is registered twice, yet the expected lists show it receives each callback only
        // once.
        context.registerActivityStateListener( first );
        context.registerActivityStateListener( second );

        // Activity.RESULT_OK is -1, so with request code 3 the first entry reads "result 3 -1".
        AirHost.hostCall( "@activityResult", 3, Activity.RESULT_OK );
        for (String state : new String[] { "STARTED", "RESTARTED", "RESUMED", "PAUSED", "STOPPED", "DESTROYED" })
        {
            AirHost.hostCall( "@state", state );
        }
        context.dispose();
        // This state arrives after dispose and must reach neither listener, so both lists end at
        // "destroy".
        AirHost.hostCall( "@state", "RESUMED" );

        Object[] expected = { "result 3 -1", "start", "restart", "resume", "pause", "stop", "destroy" };
        assertArrayEquals( expected, first.calls.toArray() );
        assertArrayEquals( expected, second.calls.toArray() );
    }


    @Test
    public void unityStartActivityForResultReachesListenersThroughDispatchActivity()
    {
        UnityHost.start();
        RecordingListener listener = new RecordingListener();
        AppupdateUnityPlugin.instance().registerActivityStateListener( listener );

        AppupdateUnityPlugin.instance().startActivityForResult( new Intent( Intent.ACTION_VIEW ), 7 );
        // Completes the pending request with RESULT_CANCELED, which is 0, giving "result 7 0" for
        // request code 7.
        UnityHost.finishDispatch( Activity.RESULT_CANCELED );

        assertEquals( List.of( "result 7 0" ), listener.calls );
    }


    @Test
    public void exceptionInsideFunctionReachesAirAsExtensionError() throws Exception
    {
        FREContext context = AirHost.start( new AppupdateExtension() );
        FREObject[] result = new FREObject[ 1 ];
        // The function runs off the AIR thread, so its use of FREObject fails. It returns null,
        // and the failure's message becomes the data of an extension:error event.
        Thread other = new Thread( () -> result[0] = context.getFunctions().get( "version" ).call( context, new FREObject[ 0 ] ) );
        other.start();
        other.join();

        assertNull( result[0] );
        assertEquals( "extension:error", context.events.get( 0 )[0] );
        assertEquals( "FREObject used outside the AIR thread", context.events.get( 0 )[1] );
        context.dispose();
    }
}
