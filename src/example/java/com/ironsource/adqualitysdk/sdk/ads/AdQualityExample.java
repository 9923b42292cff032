/*
 * Exercises pieces of the SDK under Robolectric and prints what each yields or where it stops. It
 * attaches the touch overlay through the view registry, touches the decor view, reads the layout
 * state and detaches the overlay. Then it calls AdLoader.load with an id and with an empty one,
 * JsonPayload.toJson and the click tracker lifecycle callbacks. Calls that may throw go through
 * attempt, which reports the exception and the first SDK frame it passed through, so one failure
 * does not end the run.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elsarix.host.AirHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the AdQuality SDK fragment with a real Activity: attaches TouchOverlayManager's overlay,
 * touches it, reads the layout state and detaches it, then calls AdLoader.load with an id and
 * with an empty id, JsonPayload.toJson and the click tracker's lifecycle, printing what each gives
 * or where it stops (the hidden strings these paths need are empty in this copy).
 */
@RunWith( RobolectricTestRunner.class )
public class AdQualityExample
{
    @Test
    public void run() throws Exception
    {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        View decor = activity.getWindow().getDecorView();
        TouchOverlayManager manager = TouchOverlayManager.getInstance();

        manager.attachOverlays();
        // Registers the decor view as attached; settle then runs the posted work before the
        // overlay is looked up.
        ViewTreeRegistry.getInstance().viewAttached( decor );
        AirHost.settle();
        // The overlay is looked up by this fixed view id; null means none was added.
        View overlay = decor.findViewById( 160766228 );
        System.out.println( "overlay attached: " + describe( overlay ) );
        System.out.println( "layout state: " + manager.getLayoutState() );

        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_DOWN, 12, 34, 0 ) );
        // Waiting on an empty task submitted after the touch gives earlier queued work time to run
        // before the state is read.
        TaskExecutor.submit( () -> { } ).get();
        System.out.println( "layout state after a touch at (12, 34): " + manager.getLayoutState() );

        manager.detachOverlays();
        // Checks both the kept reference's parent and whether the id can still be found under the
        // decor view.
        System.out.println( "overlay detached: " + describe( overlay ) + ", id found: " + (decor.findViewById( 160766228 ) != null) );

        AdLoader loader = new AdLoader( activity );
        List<String> heard = new ArrayList<>();
        AdListener listener = new AdListener()
        {
            @Override public void onLoaded( AdResponse response ) { heard.add( "onLoaded " + ResponseParser.format( response ) ); }
            @Override public void onError( AdResponse response, String message ) { heard.add( "onError " + message ); }
        };
        // Cleared so that only logs from this load are read under the task tag.
        ShadowLog.clear();
        loader.load( "banner", new JSONObject().put( "placement", "main" ), listener );
        AirHost.settle();
        // Entries under this tag are taken as where the task stopped; an empty list prints that it
        // ran through.
        List<ShadowLog.LogItem> stops = ShadowLog.getLogsForTag( "BaseTask" );
        System.out.println( "load(\"banner\") -> listener heard " + heard + ", its task "
                + (stops.isEmpty() ? "ran through" : where( stops.get( 0 ).throwable )) );
        // Tried through attempt because the empty id may throw rather than reach the listener.
        attempt( "load(\"\")", () -> { loader.load( "", new JSONObject(), listener ); return "returned"; } );

        attempt( "JsonPayload.toJson()", () -> new JsonPayload( new JSONObject().put( "a", 1 ) ).toJson() );

        ClickTrackerLifecycle lifecycle = new ClickTrackerLifecycle( new ClickTracker( activity ),
                Collections.singletonList( Activity.class.getName() ) );
        attempt( "ClickTrackerLifecycle.onActivityStarted", () -> { lifecycle.onActivityStarted( activity ); return "returned"; } );
        attempt( "ClickTrackerLifecycle.onActivityResumed", () -> { lifecycle.onActivityResumed( activity ); return "returned"; } );
    }


    /**
     * Prints the call's result or, on any Exception, the stop point from where, so later attempts
     * still run; Errors are not caught.
     */
    private static void attempt( String name, Callable<?> call )
    {
        try
        {
            System.out.println( name + " -> " + call.call() );
        }
        catch (Exception e)
        {
            System.out.println( name + " " + where( e ) );
        }
    }


    /**
     * Returns none for a null view, else its class and its parent's class, or no parent, as after
     * detaching.
     */
    private static String describe( View overlay )
    {
        return overlay == null ? "none" : overlay.getClass().getSimpleName() + " in "
                + (overlay.getParent() == null ? "no parent" : overlay.getParent().getClass().getSimpleName());
    }


    /**
     * The exception and the first line of the SDK's own code it passed through.
     */
    private static String where( Throwable e )
    {
        // Walks the frames from the throw point outward and keeps the first one in the SDK's
        // package, skipping library frames before it.
        for (StackTraceElement at : e.getStackTrace())
        {
            if (at.getClassName().startsWith( "com.ironsource." ))
            {
                return "stopped with " + e + " at " + at.getClassName().substring( 36 ) + "." + at.getMethodName() + ":" + at.getLineNumber();
            }
        }
        // No SDK frame in the trace, so only the exception is given.
        return "stopped with " + e;
    }
}
