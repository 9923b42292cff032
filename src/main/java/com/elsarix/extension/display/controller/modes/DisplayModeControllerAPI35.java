package com.elsarix.extension.display.controller.modes;

import android.app.Activity;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.display.utils.Errors;
import com.elsarix.extension.display.utils.Logger;

/**
 * The display modes of DisplayModeControllerAPI19 for SDK 35 and later, where the SYSTEM_UI_FLAG_*
 * visibility flags are deprecated: the system bars are shown and hidden through the window's
 * WindowInsetsController, and the full-screen modes lay the content out behind them.
 */
public class DisplayModeControllerAPI35 implements DisplayModeController
{
    public static final String TAG = "DisplayModeControllerAPI35";


    private IActivityResultExtensionContext _extContext;



    /**
     * Each setter reads the activity anew; a null activity makes that setter return false through
     * its catch.
     */
    public DisplayModeControllerAPI35( IActivityResultExtensionContext context )
    {
        _extContext = context;
    }


    @Override
    public boolean setLayoutMode( String mode )
    {
        Logger.d( TAG, "setLayoutMode( %s )", mode );
        // Switching on a null mode throws NullPointerException, which the catch turns into false.
        try
        {
            // Unrecognised mode strings fall through to the DEFAULT cutout mode, as in API19.
            final int layoutInDisplayCutout;
            switch (mode)
            {
                case "cutout_never":            { layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;           break; }
                case "cutout_short_edges":      { layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;     break; }
                case "cutout_always":           { layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;          break; }
                default:                        { layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;         break; }
            }

            // The activity is read on the caller's thread, while the window change runs on the UI
            // thread.
            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    Window window = activity.getWindow();
                    // Changing the returned params alone does nothing; setAttributes is what
                    // applies the new cutout mode.
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = layoutInDisplayCutout;
                    window.setAttributes( lp );
                }
            } );
            // True means the change was posted; a failure inside the Runnable is not seen here.
            return true;
        }
        catch (Exception e) { Errors.handleException( e ); }
        return false;
    }


    /**
     * Set the display mode
     */
    @Override
    public boolean setDisplayMode( final String mode )
    {
        Logger.d( TAG, "setDisplayMode( %s )", mode );
        // A null mode fails at the first equals and returns false before anything is posted.
        try
        {
            // As in API19, the full-screen modes draw into the cutout and behind the bars, and
            // NORMAL and unknown modes keep clear of both.
            final boolean fullscreen = mode.equals( DisplayModeControllerAPI19.FULLSCREEN )
                    || mode.equals( DisplayModeControllerAPI19.FULLSCREEN_WITH_STATUSBAR )
                    || mode.equals( DisplayModeControllerAPI19.IMMERSIVE );
            // Its result is ignored: a failure there is handled inside setLayoutMode, and the bar
            // changes still go ahead. Both go through runOnUiThread in this order, so the cutout
            // mode is set before the bars change.
            setLayoutMode( fullscreen ? "cutout_always" : "cutout_never" );

            final Activity activity = _extContext.getActivity();

            //--- Run the operation on the main UI thread
            activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    // This runs after true was returned, so a failure here is only passed to
                    // Errors.
                    try
                    {
                        Window window = activity.getWindow();
                        WindowInsetsController c = window.getInsetsController();
                        // The type masks are int bits, so | acts on both bars in one call.
                        int statusBars = WindowInsets.Type.statusBars();
                        int navigationBars = WindowInsets.Type.navigationBars();

                        // false lets the content draw behind the system bars; normal mode keeps it
                        // inside them.
                        window.setDecorFitsSystemWindows( !fullscreen );
                        // Only immersive hides the bars so that a swipe shows them for a while;
                        // in the other modes a bar the user reveals stays.
                        c.setSystemBarsBehavior( mode.equals( DisplayModeControllerAPI19.IMMERSIVE )
                                ? WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                                : WindowInsetsController.BEHAVIOR_DEFAULT );
                        // Case labels need the API19 mode names to remain compile-time String
                        // constants.
                        switch (mode)
                        {
                            // Fullscreen hides only the status bar; the navigation bar stays
                            // visible.
                            case DisplayModeControllerAPI19.FULLSCREEN:
                            {
                                c.hide( statusBars );
                                c.show( navigationBars );
                                break;
                            }

                            case DisplayModeControllerAPI19.IMMERSIVE:
                            {
                                c.hide( statusBars | navigationBars );
                                break;
                            }

                            // fullscreenStatusBar lays out behind the bars but shows them
                            default:
                            {
                                // Normal and unknown modes land here too, so they also show both
                                // bars.
                                c.show( statusBars | navigationBars );
                                break;
                            }
                        }
                    }
                    catch (Exception e) { Errors.handleException( e ); }
                }
            } );
            return true;
        }
        catch (Exception e) { Errors.handleException( e ); }
        return false;
    }


    @Override
    public boolean setStatusBarStyle( final int style )
    {
        Logger.d( TAG, "setStatusBarStyle( %d )", style );
        try
        {
            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    // Style 4 selects dark status bar icons (the light appearance). Any other
                    // value clears it.
                    WindowInsetsController c = activity.getWindow().getInsetsController();
                    // The mask limits the change to the light status bar bit, leaving other
                    // appearance flags as they were.
                    c.setSystemBarsAppearance( style == 4 ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS );
                }
            } );
            // As with the other setters, true means only that the change was posted.
            return true;
        }
        catch (Exception e) { Errors.handleException( e ); }
        return false;
    }
}
