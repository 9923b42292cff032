/*
 * Tests the display extension under Robolectric. It covers the Unity plugin's query functions,
 * display metrics, and display modes and status-bar style as the window's insets controller shows
 * them. It also covers cutout and safe-area reading, the API 19 mode controller, and the API 30
 * keyboard monitor. Each test sets UnityPlayer.currentActivity to a freshly built AirHost
 * activity, builds a controller on the plugin instance, and inspects that activity's window. After
 * each change the main looper is idled, so queued work has run before assertions read the window.
 */
package com.elsarix.extension.display;

import android.app.Activity;
import android.app.AppOpsManager;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.InsetsController;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.elsarix.extension.application.keyboard.KeyboardMonitorAPI18;
import com.elsarix.extension.application.keyboard.KeyboardMonitorAPI30;
import com.elsarix.extension.application.keyboard.KeyboardSizeChangeListener;
import com.elsarix.extension.display.controller.DisplayController;
import com.elsarix.extension.display.controller.DisplayCutout;
import com.elsarix.extension.display.controller.DisplayMetrics;
import com.elsarix.extension.display.controller.modes.DisplayModeControllerAPI19;
import com.elsarix.host.AirHost;
import com.elsarix.host.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class DisplayTest
{
    /**
     * Unity's current activity, holding the view AIR renders into (the keyboard monitor measures it).
     */
    private static Activity start()
    {
        // setup() drives the activity through create, start and resume, so its window and decor
        // view exist before a controller uses them.
        UnityPlayer.currentActivity = Robolectric.buildActivity( AirHost.AirActivity.class ).setup().get();
        return UnityPlayer.currentActivity;
    }

    private static void idle()
    {
        // Runs every task queued on the main looper, so anything a controller posted has finished
        // before the next read.
        shadowOf( Looper.getMainLooper() ).idle();
    }

    /**
     * What the window shows of a display mode: the bars its insets controller was asked to show
     * (a hidden SDK member that android-all holds), their behaviour, and the layout.
     */
    private static String bars( Window window )
    {
        WindowInsetsController c = window.getInsetsController();
        // The requested visible types form a bit mask, and each bar is reported visible when its
        // type bit is set.
        int visible = c.getRequestedVisibleTypes();
        return "status " + ((visible & WindowInsets.Type.statusBars()) != 0)
                + " navigation " + ((visible & WindowInsets.Type.navigationBars()) != 0)
                + " behavior " + c.getSystemBarsBehavior()
                + " fits " + window.decorFitsSystemWindows()
                + " cutout " + window.getAttributes().layoutInDisplayCutoutMode;
    }


    @Test
    public void unityPluginReportsSupportVersionAndImplementation() throws Exception
    {
        UnityHost.start();
        assertEquals( true, UnityHost.call( DisplayUnityPlugin.class, "isSupported" ) );
        assertEquals( "1.0", UnityHost.call( DisplayUnityPlugin.class, "version" ) );
        assertEquals( "Android", UnityHost.call( DisplayUnityPlugin.class, "implementation" ) );
    }


    @Test
    @Config( qualifiers = "w400dp-h700dp-xhdpi" )
    public void displayMetricsGiveTheWindowSizeAndDensities()
    {
        start();
        DisplayMetrics m = new DisplayController( DisplayUnityPlugin.instance() ).getDisplayMetrics();
        // The qualifiers give 400 by 700 dp at xhdpi, density 2, so the window is 800 by 1400 px
        // at 320 dpi, and scale equals density.
        assertEquals( 800, m.screenWidth );
        assertEquals( 1400, m.screenHeight );
        assertEquals( 2f, m.density, 0 );
        assertEquals( 320, m.densityDpi );
        assertEquals( 2f, m.scale, 0 );
    }


    @Test
    public void eachDisplayModeAndTheStatusBarStyleShowInTheWindow()
    {
        Window window = start().getWindow();
        DisplayController display = new DisplayController( DisplayUnityPlugin.instance() );
        // The expected strings are built from the platform constants so they match the output of
        // bars() character for character.
        int always = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        int never = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        int swipe = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
        int stay = WindowInsetsController.BEHAVIOR_DEFAULT;

        // fullscreen hides only the status bar, and immersive hides both bars with swipe-to-show
        // behaviour. fullscreenStatusBar keeps both bars but draws into the cutout. Only normal
        // fits system windows and never lays out into the cutout.
        String[][] modes = {
                { "fullscreen", "status false navigation true behavior " + stay + " fits false cutout " + always },
                { "immersive", "status false navigation false behavior " + swipe + " fits false cutout " + always },
                { "fullscreenStatusBar", "status true navigation true behavior " + stay + " fits false cutout " + always },
                { "normal", "status true navigation true behavior " + stay + " fits true cutout " + never } };
        // The modes are applied one after another on the same window, so each row also shows the
        // previous mode's state was replaced.
        for (String[] mode : modes)
        {
            assertEquals( true, display.setDisplayMode( mode[0] ) );
            idle();
            // mode[0] is the assertion message, naming the mode that failed.
            assertEquals( mode[0], mode[1], bars( window ) );
        }

        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // Style 4 sets the light-status-bar appearance bit and style 0 clears it. Masking with the
        // constant ignores any other appearance bits.
        display.setStatusBarStyle( 4 );
        idle();
        assertEquals( light, window.getInsetsController().getSystemBarsAppearance() & light );
        display.setStatusBarStyle( 0 );
        idle();
        assertEquals( 0, window.getInsetsController().getSystemBarsAppearance() & light );
    }


    @Test
    public void resumeReappliesTheModeLastSet()
    {
        Window window = start().getWindow();
        DisplayController display = new DisplayController( DisplayUnityPlugin.instance() );
        display.setDisplayMode( "immersive" );
        idle();
        // the bars come back while the activity is away
        window.getInsetsController().show( WindowInsets.Type.systemBars() );
        idle();

        // onResume must hide both bars again, so the requested visible types hold neither bar bit.
        display.onResume();
        idle();
        assertEquals( 0, window.getInsetsController().getRequestedVisibleTypes() & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()) );
    }


    @Test
    public void cutoutAndSafeAreaComeFromTheWindowInsets()
    {
        Activity activity = start();
        // a 40 px notch at the top, as a device's window manager reports it (hidden SDK members)
        InsetsController insets = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState( insets.getState(), true );
        // The display frame is 320 by 470 px. The cutout covers the top 40 px, the status bar the
        // top 24 px, and the navigation bar the bottom 48 px, from 422 to 470.
        state.setDisplayFrame( new Rect( 0, 0, 320, 470 ) );
        state.getOrCreateSource( InsetsSource.createId( null, 0, WindowInsets.Type.displayCutout() ), WindowInsets.Type.displayCutout() ).setFrame( 0, 0, 320, 40 );
        state.getOrCreateSource( InsetsSource.createId( null, 0, WindowInsets.Type.statusBars() ), WindowInsets.Type.statusBars() ).setFrame( 0, 0, 320, 24 );
        state.getOrCreateSource( InsetsSource.createId( null, 0, WindowInsets.Type.navigationBars() ), WindowInsets.Type.navigationBars() ).setFrame( 0, 422, 320, 470 );
        // The cutout's safe inset is 40 px at the top only, and its bounding rect spans 80 px
        // across the top middle.
        state.setDisplayCutout( new android.view.DisplayCutout( Insets.of( 0, 40, 0, 0 ), null, new Rect( 120, 0, 200, 40 ), null, null ) );
        insets.onStateChanged( state );
        idle();

        DisplayController display = new DisplayController( DisplayUnityPlugin.instance() );
        DisplayCutout cutout = display.getDisplayCutout();
        assertEquals( 40f, cutout.safeInsetTop, 0 );
        assertEquals( 0f, cutout.safeInsetBottom + cutout.safeInsetLeft + cutout.safeInsetRight, 0 );
        assertEquals( List.of( new Rect( 120, 0, 200, 40 ) ), cutout.boundingRects );
        // The safe area's top is 40, the cutout depth rather than the 24 px status bar. Its bottom
        // is the 48 px navigation bar.
        assertEquals( androidx.core.graphics.Insets.of( 0, 40, 0, 48 ), display.getSafeArea() );
    }


    @Test
    public void api19ControllerSetsBarsAndSystemUiVisibilityOnSdk35()
    {
        Window window = start().getWindow();
        DisplayModeControllerAPI19 modes = new DisplayModeControllerAPI19( DisplayUnityPlugin.instance() );

        // The colour is RGB plus an alpha fraction: 0.5 times 255 gives 127, so the window gets
        // argb(127, 0x33, 0x66, 0x99).
        modes.setStatusBarColour( 0x336699, 0.5 );
        modes.setNavigationBarColour( 0x80112233 );
        assertEquals( Color.argb( 127, 0x33, 0x66, 0x99 ), window.getStatusBarColor() );
        // The navigation colour keeps the RGB of 0x80112233 but comes out fully opaque.
        assertEquals( 0xFF112233, window.getNavigationBarColor() );

        // Style 2 contributes the light-navigation-bar flag, which is why it appears among the
        // immersive flags below.
        modes.setNavigationBarStyle( 2 );
        modes.setDisplayMode( "immersive" );
        idle();
        int immersive = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals( immersive, modes.getSystemUiVisibility() );
        // Immersive mode also sets FLAG_FULLSCREEN on the window attributes.
        assertEquals( WindowManager.LayoutParams.FLAG_FULLSCREEN, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN );

        modes.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LOW_PROFILE );
        idle();
        // The flag value replaces the whole set instead of being added, so only LOW_PROFILE
        // remains.
        assertEquals( View.SYSTEM_UI_FLAG_LOW_PROFILE, modes.getSystemUiVisibility() );

        // the cutout mode reaches the activity, which hands changed attributes to the window manager
        int[] applied = { -1 };
        Window.Callback activityCallback = window.getCallback();
        // The proxy records the cutout mode from each attribute change, then forwards every call
        // unchanged to the activity's own callback.
        window.setCallback( (Window.Callback) Proxy.newProxyInstance( Window.Callback.class.getClassLoader(), new Class<?>[] { Window.Callback.class }, ( proxy, method, args ) -> {
            if (method.getName().equals( "onWindowAttributesChanged" )) applied[0] = ((WindowManager.LayoutParams) args[0]).layoutInDisplayCutoutMode;
            return method.invoke( activityCallback, args );
        } ) );
        modes.setLayoutMode( "cutout_short_edges" );
        // No idle comes before this check, so the attribute change is delivered during
        // setLayoutMode itself.
        assertEquals( WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, applied[0] );
    }


    /**
     * The night qualifier puts the configuration in dark mode, which userInterfaceStyle reports as
     * "dark".
     */
    @Test
    @Config( qualifiers = "night" )
    public void api19ControllerBrightnessAndInterfaceStyle()
    {
        Activity activity = start();
        DisplayModeControllerAPI19 modes = new DisplayModeControllerAPI19( DisplayUnityPlugin.instance() );
        // Clearing earlier messages makes the brightness error the first message Unity receives.
        UnityPlayer.messages.clear();

        // No brightness setting yet: 0, and the error reaches Unity
        assertEquals( 0, modes.getBrightness(), 0 );
        // The error goes to the Display object's Dispatch method. Its data is the name of the
        // setting that could not be read.
        String[] error = { "com.elsarix.Display", "Dispatch", "{\"code\":\"extension:error\",\"data\":\"screen_brightness_mode\"}" };
        assertArrayEquals( error, UnityPlayer.messages.get( 0 ) );

        // Without WRITE_SETTINGS the user is asked for it and only the window changes
        AppOpsManager appOps = activity.getSystemService( AppOpsManager.class );
        // MODE_IGNORED on the WRITE_SETTINGS app op denies writing system settings.
        shadowOf( appOps ).setMode( AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED );
        modes.setBrightness( 0.5, false );
        idle();
        assertNotNull( ShadowAlertDialog.getLatestAlertDialog() );
        // The system setting stays unset, read as the -1 default. The window alone takes 0.5
        // scaled to 127, giving 127/255.
        assertEquals( -1, Settings.System.getInt( activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1 ) );
        assertEquals( 127 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6 );

        shadowOf( appOps ).setMode( AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED );
        modes.setBrightness( 0.8, false );
        // With the op allowed, 0.8 times 255 gives 204, which is written to the system setting and
        // read back as 204/255.
        assertEquals( 204, Settings.System.getInt( activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1 ) );
        assertEquals( 204 / 255f, modes.getBrightness(), 1e-6 );

        assertEquals( "dark", modes.userInterfaceStyle() );
    }


    @Test
    public void keyboardMonitorMeasuresTheKeyboardUntilClosed()
    {
        Activity activity = start();
        View decorView = activity.getWindow().getDecorView();
        List<String> calls = new ArrayList<String>();
        // The monitor follows keyboard inset animations on the decor view and reports the
        // keyboard's bounds to the listener.
        KeyboardMonitorAPI30 monitor = new KeyboardMonitorAPI30( activity );
        monitor.setKeyboardHeightListener( new KeyboardSizeChangeListener()
        {
            // Only the final change records orientation, while in-progress changes record just the
            // bounds.
            @Override public void onKeyboardSizeChanged( Rect bounds, int orientation ) { calls.add( "changed " + bounds.toShortString() + " " + orientation ); }
            @Override public void onKeyboardSizeChanging( Rect bounds, int orientation ) { calls.add( "changing " + bounds.toShortString() ); }
        } );
        monitor.start();

        // the keyboard's show animation, as the system dispatches it (Robolectric has no input method)
        WindowInsetsAnimation animation = new WindowInsetsAnimation( WindowInsets.Type.ime(), null, 200 );
        decorView.dispatchWindowInsetsAnimationStart( animation, new WindowInsetsAnimation.Bounds( Insets.NONE, Insets.of( 0, 0, 0, 300 ) ) );
        for (int bottom : new int[] { 150, 300 })
        {
            WindowInsets ime = new WindowInsets.Builder().setInsets( WindowInsets.Type.ime(), Insets.of( 0, 0, 0, bottom ) ).build();
            decorView.dispatchWindowInsetsAnimationProgress( ime, Collections.singletonList( animation ) );
        }
        decorView.dispatchWindowInsetsAnimationEnd( animation );

        // Each bottom adds the animated inset to the top of 470: 470 + 150 = 620, then 470 + 300 =
        // 770. The end of the animation reports the final bounds once more as a change.
        assertEquals( List.of( "changing [0,470][320,620]", "changing [0,470][320,770]", "changed [0,470][320,770] 1" ), calls );
        // After the animation the monitor holds x 0, y 470, width 320 and the final 300 px height.
        assertEquals( List.of( 0, 470, 320, 300 ), List.of( monitor.getKeyboardX(), monitor.getKeyboardY(), monitor.getKeyboardWidth(), monitor.getKeyboardHeight() ) );

        // recomputed from the window's insets, where Robolectric shows no keyboard
        monitor.updateSystemUiVisibility( 0 );
        assertEquals( 0, monitor.getKeyboardHeight() );

        // Once closed, further animation events add no listener calls and the height stays 0.
        monitor.close();
        decorView.dispatchWindowInsetsAnimationStart( animation, new WindowInsetsAnimation.Bounds( Insets.NONE, Insets.of( 0, 0, 0, 300 ) ) );
        decorView.dispatchWindowInsetsAnimationProgress( new WindowInsets.Builder().setInsets( WindowInsets.Type.ime(), Insets.of( 0, 0, 0, 300 ) ).build(), Collections.singletonList( animation ) );
        assertEquals( 3, calls.size() );
        assertEquals( 0, monitor.getKeyboardHeight() );

        // the popup-measuring monitor builds no popup on SDK 30 and later, and still closes
        new KeyboardMonitorAPI18( activity ).close();
    }
}
