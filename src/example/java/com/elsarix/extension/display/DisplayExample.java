/*
 * Drives the display controller and the API 30 keyboard monitor against a Robolectric activity
 * that holds AIR's render view, set as Unity's current activity, and prints what each call yields.
 * It reads the metrics, then cycles three display modes and one status bar style, reading the
 * window's insets controller back after each. It then reads the cutout and safe area. Last, it
 * feeds the decor view a hand-built IME insets animation so the monitor's listener and keyboard
 * bounds can be seen, and closes the monitor.
 */
package com.elsarix.extension.display;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;

import com.elsarix.extension.application.keyboard.KeyboardMonitorAPI30;
import com.elsarix.extension.application.keyboard.KeyboardSizeChangeListener;
import com.elsarix.extension.display.controller.DisplayController;
import com.elsarix.extension.display.controller.DisplayCutout;
import com.elsarix.extension.display.controller.DisplayMetrics;
import com.elsarix.host.AirHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The display library with a real activity as Unity's current activity (one that holds the view
 * AIR renders into, which the keyboard monitor measures against):
 * mvn -q test -Dtest=DisplayExample
 */
@RunWith( RobolectricTestRunner.class )
public class DisplayExample
{
    @Test
    public void run()
    {
        // AirActivity sets an AIRWindowSurfaceView as its content, so this activity holds the view
        // the keyboard monitor measures against; setup() takes it through create, start and
        // resume.
        Activity activity = Robolectric.buildActivity( AirHost.AirActivity.class ).setup().get();
        // Assigned before the controller is created and before any display or keyboard call is
        // made.
        UnityPlayer.currentActivity = activity;
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Printed for comparison with the metrics and safe area read below.
        System.out.println( "activity " + decorView.getWidth() + "x" + decorView.getHeight() );

        DisplayController display = new DisplayController( DisplayUnityPlugin.instance() );
        DisplayMetrics m = display.getDisplayMetrics();
        System.out.println( "metrics " + m.screenWidth + "x" + m.screenHeight + " density " + m.density
                + " densityDpi " + m.densityDpi + " xdpi " + m.xdpi + " ydpi " + m.ydpi + " scale " + m.scale );

        for (String mode : new String[] { "fullscreen", "immersive", "normal" })
        {
            display.setDisplayMode( mode );
            // Idling the main looper runs any work the mode change posted, so the window state
            // read next reflects this mode.
            shadowOf( activity.getMainLooper() ).idle();
            // getRequestedVisibleTypes is hidden in the SDK; android-all holds it
            WindowInsetsController c = window.getInsetsController();
            // A bit mask of WindowInsets.Type values; a bar counts as shown when its type's bit is
            // set, for example visible & statusBars() non-zero means the status bar is requested
            // visible.
            int visible = c.getRequestedVisibleTypes();
            System.out.println( "mode " + mode + ": status bar " + ((visible & WindowInsets.Type.statusBars()) != 0 ? "shown" : "hidden")
                    + ", navigation bar " + ((visible & WindowInsets.Type.navigationBars()) != 0 ? "shown" : "hidden")
                    + ", bars behavior " + c.getSystemBarsBehavior() + ", decorFitsSystemWindows " + window.decorFitsSystemWindows()
                    + ", cutout mode " + window.getAttributes().layoutInDisplayCutoutMode );
        }
        // Style 4 is passed as the controller takes it; the appearance read after idling shows
        // what it set.
        display.setStatusBarStyle( 4 );
        shadowOf( activity.getMainLooper() ).idle();
        System.out.println( "status bar style 4: appearance " + window.getInsetsController().getSystemBarsAppearance() );

        // The cutout and safe area are read after the last mode change, so they reflect the normal
        // mode.
        DisplayCutout cutout = display.getDisplayCutout();
        System.out.println( "cutout top " + cutout.safeInsetTop + " bottom " + cutout.safeInsetBottom
                + " left " + cutout.safeInsetLeft + " right " + cutout.safeInsetRight + " rects " + cutout.boundingRects );
        System.out.println( "safe area " + display.getSafeArea() );

        KeyboardMonitorAPI30 keyboard = new KeyboardMonitorAPI30( activity );
        // The listener is set before start(), so it is in place for the animation callbacks
        // dispatched below.
        keyboard.setKeyboardHeightListener( new KeyboardSizeChangeListener()
        {
            @Override
            public void onKeyboardSizeChanged( Rect bounds, int orientation )
            {
                System.out.println( "keyboard changed " + bounds.toShortString() + " orientation " + orientation );
            }

            @Override
            public void onKeyboardSizeChanging( Rect bounds, int orientation )
            {
                System.out.println( "keyboard changing " + bounds.toShortString() );
            }
        } );
        keyboard.start();

        // Robolectric has no input method: the keyboard's show animation is dispatched as the
        // system dispatches it, ending 300 px tall.
        WindowInsetsAnimation animation = new WindowInsetsAnimation( WindowInsets.Type.ime(), null, 200 );
        // The start bounds run from no inset up to a 300 px bottom inset, the height the keyboard
        // ends at.
        decorView.dispatchWindowInsetsAnimationStart( animation, new WindowInsetsAnimation.Bounds( Insets.NONE, Insets.of( 0, 0, 0, 300 ) ) );
        // Two progress steps, half way at 150 then the full 300, so any in-progress report can be
        // seen at each height.
        for (int bottom : new int[] { 150, 300 })
        {
            WindowInsets insets = new WindowInsets.Builder().setInsets( WindowInsets.Type.ime(), Insets.of( 0, 0, 0, bottom ) ).build();
            decorView.dispatchWindowInsetsAnimationProgress( insets, Collections.singletonList( animation ) );
        }
        // The position and size getters are read only after the end is dispatched, so they show
        // the state after the full 300 px show.
        decorView.dispatchWindowInsetsAnimationEnd( animation );
        System.out.println( "keyboard x " + keyboard.getKeyboardX() + " y " + keyboard.getKeyboardY()
                + " width " + keyboard.getKeyboardWidth() + " height " + keyboard.getKeyboardHeight() );
        // Closed after the readings, as the last use of the monitor.
        keyboard.close();
        System.out.println( "keyboard closed" );
    }
}
