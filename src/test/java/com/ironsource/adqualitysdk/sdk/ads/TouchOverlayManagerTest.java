/*
 * Tests how the overlay manager places a touch-capturing layout over an activity's decor view,
 * records the last touch, and removes the overlay again. attach() asks the manager for overlays,
 * reports the root to the view tree registry, idles the main looper so posted work runs, then
 * looks the overlay up by id. state() reads the layout snapshot as x, y, down time and event time.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class TouchOverlayManagerTest
{
    private static View attach( View root )
    {
        TouchOverlayManager.getInstance().attachOverlays();
        ViewTreeRegistry.getInstance().viewAttached( root );
        shadowOf( Looper.getMainLooper() ).idle();
        return root.findViewById( 160766228 );
    }


    private static long[] state()
    {
        LayoutSnapshot s = TouchOverlayManager.getInstance().getLayoutState();
        return new long[] { s.x, s.y, s.downTime, s.eventTime };
    }


    @Test
    public void overlayCoversTheActivityTakesItsTouchesAndDetaches() throws Exception
    {
        View decor = Robolectric.buildActivity( Activity.class ).setup().get().getWindow().getDecorView();
        // Before any touch, every field of the snapshot is -1.
        assertArrayEquals( new long[] { -1, -1, -1, -1 }, state() );

        View overlay = attach( decor );
        assertTrue( overlay instanceof TouchInterceptLayout );
        assertSame( decor, overlay.getParent() );

        // The down event at (12, 34) has down time 5 and event time 9. The test waits on an empty
        // TaskExecutor task before reading the snapshot, expecting exactly these four values.
        decor.dispatchTouchEvent( MotionEvent.obtain( 5, 9, MotionEvent.ACTION_DOWN, 12, 34, 0 ) );
        TaskExecutor.submit( () -> { } ).get();
        assertArrayEquals( new long[] { 12, 34, 5, 9 }, state() );

        TouchOverlayManager.getInstance().detachOverlays();
        assertNull( overlay.getParent() );
        assertNull( decor.findViewById( 160766228 ) );
    }


    @Test
    public void disabledSdkRemovesTheOverlaysWhenViewsAttach()
    {
        View decor = Robolectric.buildActivity( Activity.class ).setup().get().getWindow().getDecorView();
        View overlay = attach( decor );
        // With the SDK disabled, a further attach report removes the existing overlay, and
        // attach() then finds none. The finally block restores the flag and detaches, because both
        // objects are singletons shared with other tests.
        SdkState.getInstance().disabled = true;
        try
        {
            ViewTreeRegistry.getInstance().viewAttached( decor );
            assertNull( overlay.getParent() );
            assertNull( attach( decor ) );
        }
        finally
        {
            SdkState.getInstance().disabled = false;
            TouchOverlayManager.getInstance().detachOverlays();
        }
    }
}
