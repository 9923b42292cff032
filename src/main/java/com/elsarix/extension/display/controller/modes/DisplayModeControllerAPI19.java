/*
 * Controls the system bars for one Android activity: display modes, the display-cutout layout
 * mode, bar colours and styles, screen brightness, and queries for insets, cutout and night mode.
 * A mode string selects a set of system UI visibility flags for the decor view. Those flags are
 * OR-ed with style bits that persist across modes, and are written on the UI thread only when they
 * differ from the current ones. Focus, keyboard, resume and configuration events reschedule that
 * write through a main-looper handler after 300 ms, and each new request cancels the pending one.
 * setSystemUiVisibility switches to manual mode, which stops automatic reapplying until
 * setDisplayMode is called again.
 */
package com.elsarix.extension.display.controller.modes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.display.utils.Errors;
import com.elsarix.extension.display.utils.Logger;

/**
 * Also acts as the decor view's focus listener, and overrides onPause, onResume and
 * onConfigurationChanged from ActivityStateListener to keep the chosen mode applied across
 * lifecycle changes.
 */
public class DisplayModeControllerAPI19 extends ActivityStateListener implements View.OnFocusChangeListener, DisplayModeController
{
    public static final String TAG = "DisplayModeControllerAPI19";


    /**
     * Mode strings compared with equals in the switches below; any other string behaves like
     * NORMAL for flag computation but gets no window FLAG_FULLSCREEN change.
     */
    public final static String FULLSCREEN                   = "fullscreen";
    public final static String FULLSCREEN_WITH_STATUSBAR    = "fullscreenStatusBar";
    public final static String NORMAL                       = "normal";
    public final static String IMMERSIVE                    = "immersive";
    /**
     * Set by setSystemUiVisibility; updateVisibility and updateDisplayMode return early in this
     * mode, so caller-supplied flags are not overwritten.
     */
    public final static String MANUAL                       = "manual";
    /**
     * Initial mode: nothing is applied automatically until setDisplayMode stores a real mode.
     */
    public final static String UNKNOWN                      = "unknown";
    //
    private int _displayModeIndependentVisibilityFlags  = 0;
    /**
     * Read on the UI thread when a queued updateVisibility runs, not when it is queued, so the
     * latest mode set before the runnable executes is the one applied.
     */
    private String _displayMode = UNKNOWN;
    //
    private String _layoutMode;



    /**
     * The context must already have an activity; the listeners and the window callback wrapper are
     * installed later, when the posted runnable runs on the UI thread.
     */
    public DisplayModeControllerAPI19( IActivityResultExtensionContext context )
    {
        _extContext = context;
        _extContext.registerActivityStateListener( this );
        // Bound to the main looper, so the delayed reapply posted by updateDisplayMode runs on the
        // UI thread that owns the decor view.
        _handler = new Handler( Looper.getMainLooper() );

        final Activity activity = _extContext.getActivity();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                //
                View decorView  = getSystemUiVisibilityView( activity );
                //
                decorView.setOnFocusChangeListener( DisplayModeControllerAPI19.this );
                decorView.setOnSystemUiVisibilityChangeListener( _systemUiVisibilityChangeListener );
                // The existing callback must be captured before the wrapper is installed, because
                // every wrapper method forwards to it and dispose puts it back.
                _originalWindowCallback = activity.getWindow().getCallback();
                activity.getWindow().setCallback(_windowCallback);
            }
        });
    }

    /**
     * Undoes the constructor: cancels pending delayed updates, then restores the window callback
     * and clears the decor-view listeners on the UI thread. Exceptions in that runnable are
     * swallowed.
     */
    public void dispose()
    {
        if (_handler != null)
        {
            // Drops any queued reapply so none runs after disposal; the field is then nulled.
            _handler.removeCallbacksAndMessages( null );
            _handler = null;
        }

        if (_extContext != null)
        {
            final Activity activity = _extContext.getActivity();
            // The runnable captures the local activity, so it still works after _extContext is
            // nulled below.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Restoring the captured callback removes the wrapper, so window focus
                        // changes no longer reach updateDisplayMode.
                        activity.getWindow().setCallback(_originalWindowCallback);
                        View  decorView  = getSystemUiVisibilityView( activity );
                        decorView.setOnFocusChangeListener( null );
                        decorView.setOnSystemUiVisibilityChangeListener( null );
                    }
                    catch (Exception e) { }
                }
            });
        }
        // After this, updateVisibility returns early. Methods that dereference _extContext without
        // a check will throw.
        _extContext = null;
    }


    //
    //  VISIBILITY FLAGS


    public int getSystemUiVisibility()
    {
        // Returns the decor view's current flags. On the UI thread they are read directly;
        // elsewhere the read is posted and the caller blocks until it is done. Any exception is
        // passed to Errors.handleException, and 0 is returned.
        Logger.d( TAG, "getSystemUiVisibility()" );
        try
        {
            final Activity activity = _extContext.getActivity();
            // Reading directly here is required: posting to the UI thread and waiting from the UI
            // thread itself would block the thread that has to run the read.
            if (Looper.getMainLooper().getThread() == Thread.currentThread())
            {
                //--- we're on the main ui thread so call directly (so we're not waiting for execution)
                Logger.d( TAG, "getSystemUiVisibility() - ui thread" );
                View decorView = getSystemUiVisibilityView(activity);
                return decorView.getSystemUiVisibility();
            }

            // A one-element array lets the anonymous runnable hand its result back to the waiting
            // thread.
            final int[] result = new int[1];
            final Runnable runnable = new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        Logger.d(TAG, "getSystemUiVisibility() - run");
                        View decorView = getSystemUiVisibilityView(activity);
                        //
                        result[0] = decorView.getSystemUiVisibility();
                        Logger.d(TAG, "getSystemUiVisibility() - run - complete");
                        // The runnable locks itself, the same object the caller waits on. It can
                        // only get the lock once the caller's wait() has released it, then waits
                        // up to 100 ms before notifying the caller.
                        synchronized (this)
                        {
                            wait(100);
                            Logger.d(TAG, "getSystemUiVisibility() - run - notify");
                            this.notify();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };

            // The caller holds the runnable's monitor from before the post until wait(), so the
            // notify inside the runnable cannot happen before the caller is waiting.
            synchronized (runnable)
            {
                activity.runOnUiThread(runnable);
                Logger.d(TAG, "getSystemUiVisibility() - wait");
                runnable.wait();
            }

            // Valid because result[0] is written before the runnable enters its synchronized block
            // and notifies.
            return result[0];
        }
        catch (Exception e) { Errors.handleException( e ); }
        return 0;
    }


    /**
     * Applies the given flags exactly as passed and switches to MANUAL, so later focus, keyboard
     * and lifecycle events stop reapplying mode-based flags. The flags are written asynchronously
     * on the UI thread, so true only means the write was posted.
     */
    public boolean setSystemUiVisibility( final int flags )
    {
        Logger.d( TAG, "setSystemUiVisibility( %16s )", Integer.toBinaryString( flags ) );
        try
        {
            _displayMode = MANUAL;

            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    View decorView = getSystemUiVisibilityView(activity);
                    decorView.setSystemUiVisibility(flags);
                }
            });
            return true;
        }
        catch (Exception e) { Errors.handleException( e ); }
        return false;
    }


    @Override
    public boolean setLayoutMode(String mode)
    {
        // Maps a cutout mode string to WindowManager.LayoutParams.layoutInDisplayCutoutMode and
        // writes it to the window attributes. Returns false below API P, where the attribute does
        // not exist, or when an exception is caught.
        Logger.d( TAG, "setLayoutMode( %s )", mode );
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                int layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                // Unrecognised strings, like "cutout_default", give
                // LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT. A null mode throws inside the try and so
                // returns false.
                switch (mode)
                {
                    case "cutout_never":            { layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;           break; }
                    case "cutout_default":          { layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;         break; }
                    case "cutout_short_edges":      { layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;     break; }
                    case "cutout_always":           { layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;          break; }
                    default:
                    {
                        layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                        break;
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                {
                    //--- "always" is only available from API R, fall back to short edges
                    if (layoutInDisplayCutout == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS)
                    {
                        layoutInDisplayCutout = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }
                }
                Activity activity = _extContext.getActivity();
                // Changes reach the window only through setAttributes on a modified copy of the
                // current attributes.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = layoutInDisplayCutout;
                activity.getWindow().setAttributes( lp );
                return true;
            }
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
        // Maps the mode to a cutout mode: the three full-screen style modes draw into the cutout
        // area ("cutout_always", which becomes short edges below API R). NORMAL, MANUAL, UNKNOWN
        // and any other string keep content out of it. A null mode throws from this switch.
        String layoutMode = "cutout_never";
        switch (mode)
        {
            case DisplayModeControllerAPI19.FULLSCREEN:
            case DisplayModeControllerAPI19.FULLSCREEN_WITH_STATUSBAR:
            case DisplayModeControllerAPI19.IMMERSIVE:
            {
                layoutMode = "cutout_always";
                break;
            }

            // use defaults
            case DisplayModeControllerAPI19.NORMAL:
            default:
            {
                layoutMode = "cutout_never";
                break;
            }
        }
        // For example, IMMERSIVE calls setDisplayMode("immersive", "cutout_always").
        return setDisplayMode( mode, layoutMode );
    }


    /**
     * Sets the cutout mode first, when one is given, then stores the mode and queues the flag
     * update. The return value of setLayoutMode is ignored, so true is returned even below API P.
     */
    public boolean setDisplayMode( final String mode, final String layoutMode )
    {
        Logger.d( TAG, "setDisplayMode( %s, %s )", mode, (layoutMode == null) ? "null" : layoutMode );
        try
        {
            // Passing null leaves the window's current cutout mode unchanged.
            if (layoutMode != null)
            {
                setLayoutMode( layoutMode );
            }
            // Storing MANUAL or UNKNOWN here makes the following updateVisibility a no-op.
            _displayMode = mode;
            updateVisibility();
            return true;
        }
        catch (Exception e) { Errors.handleException( e ); }
        return false;
    }


    /**
     * Applies the flags for the current mode on the UI thread. Does nothing in UNKNOWN or MANUAL
     * mode, or once disposed. Called directly by setters and the decor visibility listener, and
     * after a delay by updateDisplayMode.
     */
    private void updateVisibility()
    {
        Logger.d( TAG, "updateVisibility(): %s", _displayMode );

        // equals is called on the field, so _displayMode must never be null; it starts as UNKNOWN
        // but is assigned whatever setDisplayMode receives.
        if ( _displayMode.equals( UNKNOWN ) )           return;
        if ( _displayMode.equals( MANUAL ) )            return;
        if ( _extContext == null )                      return;
        if ( _extContext.getActivity() == null )        return;

        try
        {
            final Activity activity = _extContext.getActivity();

            //--- Run the operation on the main UI thread
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Inside the runnable, pending delayed updates are cancelled first, since
                        // this run makes them redundant. The surface view override is reapplied so
                        // the decor view stays the only view carrying flags.
                        Window         window = activity.getWindow();
                        View           decorView = getSystemUiVisibilityView( activity );

                        //--- Cancel all pending events
                        _handler.removeCallbacksAndMessages( null );
                        //
                        setupAIRSurfaceViewOverride();

                        //--- Compute new visibility
                        int originalVis = decorView.getSystemUiVisibility();
                        // Example: with no style bits set, NORMAL gives 0. If the decor view
                        // already reports 0, nothing below runs, including the listener callback.
                        int newVis      = systemUiVisibilityForDisplayMode( _displayMode );
                        Logger.d(TAG, "setDisplayMode(): DCV SYSTEM UI VIS: %16s", Integer.toBinaryString(originalVis));

                        //--- Update the visibility
                        if ((newVis != originalVis))
                        {
                            Logger.d(TAG, "setDisplayMode(): CHANGING TO: %16s", Integer.toBinaryString(newVis));
                            // Writing only on a difference also stops the decor-view visibility
                            // listener, which calls back into this method, from writing again once
                            // the flags match.
                            decorView.setSystemUiVisibility(newVis);

                            //--- Update the layout flags
                            switch (_displayMode)
                            {
                                case NORMAL:
                                {
                                    window.clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
                                    break;
                                }

                                case FULLSCREEN:
                                case IMMERSIVE:
                                {
                                    // FULLSCREEN and IMMERSIVE also set the window's
                                    // FLAG_FULLSCREEN. NORMAL and FULLSCREEN_WITH_STATUSBAR clear
                                    // it so the status bar can show. Other modes leave it
                                    // unchanged.
                                    window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
                                    break;
                                }

                                case FULLSCREEN_WITH_STATUSBAR:
                                {
                                    window.clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
                                    break;
                                }
                            }

                            // The listener only hears about values that were actually written, and
                            // only for automatic modes, never for setSystemUiVisibility.
                            if (_updateSystemUiVisibilityListener != null)
                            {
                                _updateSystemUiVisibilityListener.onUpdateSystemUiVisibility( newVis );
                            }
                        }
                    }
                    catch (Exception e) { Errors.handleException( e ); }
                }
            });
        }
        catch (Exception e) { Errors.handleException( e ); }
    }


    /**
     * Replaces any previous listener; null disables the notification.
     */
    public void setUpdateSystemUiVisibilityListener( UpdateSystemUiVisibilityListener listener )
    {
        this._updateSystemUiVisibilityListener = listener;
    }

    /**
     * Receives the full flag value just written to the decor view by updateVisibility.
     */
    public static interface UpdateSystemUiVisibilityListener
    {
        void onUpdateSystemUiVisibility( int visibility );
    }


    /**
     * Builds flags for a mode on top of the persistent style bits, so light status or navigation
     * bar choices survive mode switches.
     */
    private int systemUiVisibilityForDisplayMode( String displayMode )
    {
        // Every case starts from _displayModeIndependentVisibilityFlags, so an unrecognised mode
        // yields just those bits, like NORMAL.
        int visibility = 0;
        switch (displayMode)
        {
            case NORMAL:
            {
                visibility = _displayModeIndependentVisibilityFlags;
                break;
            }

            case FULLSCREEN:
            {
                visibility = _displayModeIndependentVisibilityFlags;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            }

            case FULLSCREEN_WITH_STATUSBAR:
            {
                visibility = _displayModeIndependentVisibilityFlags;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                break;
            }

            // IMMERSIVE hides both bars and lays out behind them. IMMERSIVE_STICKY lets a swipe
            // reveal the bars temporarily without clearing these flags.
            case IMMERSIVE:
            {
                visibility = _displayModeIndependentVisibilityFlags;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            }

            // MANUAL and UNKNOWN land here but never reach this method, since updateVisibility
            // returns first for them.
            default:
            {
                visibility = _displayModeIndependentVisibilityFlags;
                break;
            }
        }
        return visibility;
    }


    /**
     * Returns the insets from the root window insets of the view given by
     * FREUtils.getAIRWindowSurfaceView. Callers must handle null below API Q.
     */
    public Insets getSystemBarsInsets()
    {
        Logger.d( TAG, "getSystemBarsInsets()" );
        final Activity activity = _extContext.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            WindowInsets insets = FREUtils.getAIRWindowSurfaceView( activity ).getRootWindowInsets();
            return insets.getInsets(WindowInsets.Type.systemBars());
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            // API Q has no WindowInsets.Type, so system gesture insets are returned instead of
            // system bar insets; the two sets may differ.
            return FREUtils.getAIRWindowSurfaceView( activity ).getRootWindowInsets().getSystemGestureInsets();
        }
        else
        {
            return null;
        }
    }


    /**
     * Only available for API P+ and only if the device has a notch
     */
    public DisplayCutout getDisplayCutout()
    {
        // Reads the cutout from the same root window insets as getSystemBarsInsets and logs its
        // safe insets and bounding rects. Returns null below API P or when the display reports no
        // cutout.
        Logger.d( TAG, "getDisplayCutout()" );
        final Activity activity = _extContext.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowInsets windowInsets = FREUtils.getAIRWindowSurfaceView( activity ).getRootWindowInsets();
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if (cutout != null)
            {
                Logger.d( TAG, "getDisplayCutout(): DisplayCutout: [%d, %d, %d, %d]", cutout.getSafeInsetTop(), cutout.getSafeInsetBottom(), cutout.getSafeInsetLeft(), cutout.getSafeInsetRight() );
                for( Rect r : cutout.getBoundingRects() )
                {
                    Logger.d( TAG, "getDisplayCutout(): Notch: %s", r.toShortString() );
                }
            }

            // On API R and above, the per-type insets are only logged; they do not affect the
            // returned cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                Insets insets = windowInsets.getInsets(WindowInsets.Type.tappableElement());
                Logger.d( TAG, "getDisplayCutout(): tappable: [%d, %d, %d, %d]", insets.top, insets.bottom, insets.left, insets.right );

                insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
                Logger.d( TAG, "getDisplayCutout(): systemBars: [%d, %d, %d, %d]", insets.top, insets.bottom, insets.left, insets.right );

                insets = windowInsets.getInsets(WindowInsets.Type.systemGestures());
                Logger.d( TAG, "getDisplayCutout(): systemGestures: [%d, %d, %d, %d]", insets.top, insets.bottom, insets.left, insets.right );

                insets = windowInsets.getInsets(WindowInsets.Type.displayCutout());
                Logger.d( TAG, "getDisplayCutout(): displayCutout: [%d, %d, %d, %d]", insets.top, insets.bottom, insets.left, insets.right );

                insets = windowInsets.getInsets(WindowInsets.Type.ime());
                Logger.d( TAG, "getDisplayCutout(): ime: [%d, %d, %d, %d]", insets.top, insets.bottom, insets.left, insets.right );

                insets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                Logger.d( TAG, "getDisplayCutout(): navigationBars: [%d, %d, %d, %d]", insets.top, insets.bottom, insets.left, insets.right );
            }
            return cutout;
        }
        return null;
    }


    /**
     * Check if the cutout will affect the view
     */
    public boolean willCutoutAffectView()
    {
        // Answers whether a cutout overlaps the content. API P and above use the real cutout
        // geometry; older versions fall back to a status bar height heuristic.
        Logger.d( TAG, "willCutoutAffectView()" );
        final Activity activity = _extContext.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowInsets windowInsets = FREUtils.getAIRWindowSurfaceView( activity ).getRootWindowInsets();
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if (cutout != null)
            {
                Logger.d( TAG, "willCutoutAffectView(): DisplayCutout.getBoundingRects(): %d", cutout.getBoundingRects().size() );
                // A cutout object with no bounding rects counts as no cutout.
                if (!cutout.getBoundingRects().isEmpty())
                {
                    return true;
                }
            }
            else
            {
                Logger.d( TAG, "willCutoutAffectView(): DisplayCutout is null" );
            }
            return false;
        }

        // Check if there is a notch ...
        // a status bar taller than 24dp is taken as a sign of one
        int nHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is missing,
        // resourceId is 0 and the height stays 0, giving false.
        int resourceId = activity.getResources().getIdentifier( "status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            nHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // Example: at 480 dpi, 24 dp is 24 × 480 / 160 = 72 px, so a 75 px status bar returns true
        // and a 72 px one false.
        int maxMargin = convertDpToPixel( 24 );
        Logger.d( TAG, "willCutoutAffectView(): %d > %d", nHeight, maxMargin );
        return (nHeight > maxMargin);
    }


    /**
     * Uses the system density rather than the activity's, scaling by densityDpi / 160. Example: 10
     * dp at 440 dpi gives 10 × 2.75 = 27.5, rounded to 28 px.
     */
    public static int convertDpToPixel(float dp)
    {
        float px = dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }


    /**
     * Estimates the status bar height as the top of the decor view's visible display frame, which
     * is 0 when nothing covers the top, for example in full-screen modes.
     */
    public int getStatusBarHeight()
    {
        Logger.d( TAG, "getStatusBarHeight()" );
        Rect rectangle = new Rect();
        Window window = _extContext.getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        int statusBarHeight = rectangle.top;
        int contentViewTop = window.findViewById(android.R.id.content).getTop();
        // Derived only for the log message; the title bar height is not returned.
        int titleBarHeight = contentViewTop - statusBarHeight;

        Logger.d( TAG, "getStatusBarHeight() : statusBarHeight=%d titleBarHeight=%d", statusBarHeight, titleBarHeight );
        return statusBarHeight;
    }


    /**
     * Sets the status bar colour from an RGB value and an alpha between 0 and 1; the colour's own
     * alpha byte is replaced. The window change is posted to the UI thread, so true means only
     * that it was queued.
     */
    public boolean setStatusBarColour( int colour, double alpha )
    {
        Logger.d( TAG, "setStatusBarColour( #%06X, %f )", colour, alpha );

        //---Compute new colour
        int alphaValue  = (int)(alpha * 255.0);
        // Example: colour 0x336699 with alpha 0.5 gives (int)127.5 = 127, so the result is
        // 0x7F336699.
        int newColour   = Color.argb( alphaValue, Color.red( colour ), Color.green( colour ), Color.blue( colour ) );
        Logger.d( TAG, "setStatusBarColor(): #%08X", newColour );


        final Activity activity = _extContext.getActivity();

        //--- Run the operation on the main UI thread
        activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                Window window   = activity.getWindow();
                // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
                // setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor( newColour );
            }
        } );

        //
        return true;
    }


    @Override
    public boolean setStatusBarStyle( int style )
    {
        // Style 4 asks for a light status bar (dark icons); any other value turns it off. API R
        // and above use WindowInsetsController; older versions change the persistent flag bits
        // instead.
        Logger.d( TAG, "setStatusBarStyle( %d )", style );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            // Called on the calling thread, not posted to the UI thread. Returns false when the
            // window has no insets controller.
            WindowInsetsController c = _extContext.getActivity().getWindow().getInsetsController();
            if (c == null)
            {
                return false;
            }
            if (style == 4)
            {
                // The mask limits the change to the light-status-bar appearance bit, leaving other
                // appearance bits as they are.
                c.setSystemBarsAppearance( WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS );
            }
            else
            {
                c.setSystemBarsAppearance( 0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS );
            }
        }
        else
        {
            // The bit is kept in the mode-independent flags, so it is included for every mode. It
            // only takes effect when updateVisibility runs with an automatic mode; in MANUAL or
            // UNKNOWN it waits for the next setDisplayMode.
            if (style == 4)
            {
                _displayModeIndependentVisibilityFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            else
            {
                _displayModeIndependentVisibilityFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            updateVisibility();
        }

        return true;
    }


    /**
     * Any alpha byte in colour is discarded; the bar colour is built with full opacity and applied
     * on the UI thread.
     */
    public boolean setNavigationBarColour( int colour )
    {
        Logger.d( TAG, "setNavigationBarColour( #%06X )", colour );

        //---Compute new colour
        int alphaValue  = 255;
        final int newColour = Color.argb( alphaValue, Color.red( colour ), Color.green( colour ), Color.blue( colour ) );


        final Activity activity = _extContext.getActivity();

        //--- Run the operation on the main UI thread
        activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                Window window   = activity.getWindow();
                // As for the status bar colour, translucency is cleared and the bar background
                // drawn. Alpha is forced to 255, so the navigation bar colour is always opaque.
                window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                window.setNavigationBarColor( newColour );
            }
        } );
        //
        return true;
    }


    /**
     * Style 2 sets the light navigation bar bit in the mode-independent flags and any other value
     * clears it, then reapplies under the same conditions as setStatusBarStyle's pre-R path.
     */
    public boolean setNavigationBarStyle( int style )
    {
        Logger.d( TAG, "setNavigationBarStyle( %d )", style );
        if (style == 2)
        {
            _displayModeIndependentVisibilityFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        else
        {
            _displayModeIndependentVisibilityFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        updateVisibility();
        return true;
    }


    /**
     * Reports "dark", "light" or "unspecified" from the night bits of the activity's
     * configuration. On API P and below it always reports "light".
     */
    public String userInterfaceStyle()
    {
        Logger.d( TAG, "userInterfaceStyle()" );
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            Configuration config = _extContext.getActivity().getResources().getConfiguration();
            // Masking with UI_MODE_NIGHT_MASK isolates the night bits from the rest of uiMode; if
            // none of the three cases match, the method falls through to "light".
            switch ( config.uiMode & Configuration.UI_MODE_NIGHT_MASK )
            {
                case Configuration.UI_MODE_NIGHT_YES:   { return "dark"; }
                case Configuration.UI_MODE_NIGHT_NO:    { return "light"; }
                case Configuration.UI_MODE_NIGHT_UNDEFINED:    { return "unspecified"; }
            }
        }
        return "light";
    }



    //
    //  BRIGHTNESS

    public double getBrightness()
    {
        // Returns the window's own brightness override, not the system setting. That value is
        // negative when the window has no override; the other values are read only for the log.
        Logger.d( TAG, "getBrightness()" );
        double brightness = 0;
        try
        {
            // This overload has no default, so a missing setting throws SettingNotFoundException;
            // the catch then makes the method return 0.
            int brightnessMode = Settings.System.getInt(_extContext.getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE );
            // Scales the 0–255 system value to 0–1, with 1 as the default when unset; this value
            // is only logged.
            double systemBrightness = Settings.System.getInt(_extContext.getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1 ) / 255.0;
            double screenBrightness = _extContext.getActivity().getWindow().getAttributes().screenBrightness;
            Logger.d( TAG, "getBrightness(): mode: %d system: %f screen: %f", brightnessMode, systemBrightness, screenBrightness );
            brightness = screenBrightness;
        }
        catch (Exception e) { Errors.handleException( e );}
        return brightness;
    }


    /**
     * Writes brightness (0–1) to both the system setting, when allowed, and this window's
     * override. The adjust flag is only logged.
     */
    public boolean setBrightness( double brightness, boolean adjust )
    {
        Logger.d( TAG, "setBrightness( %f, %b )", brightness, adjust );

        try
        {
            // Example: 0.5 × 255 = 127.5, floored to 127; the window later gets 127 / 255 ≈ 0.498.
            int brightnessInt = (int)Math.floor(brightness * 255.0);
            Logger.d( TAG, "setBrightness(): brightness=%d", brightnessInt );
            Logger.d( TAG, "setBrightness(): api=%d", Build.VERSION.SDK_INT );

            ContentResolver cResolver = _extContext.getActivity().getContentResolver();

            // Writing system settings needs the user-granted WRITE_SETTINGS permission. Without it
            // the user is shown a dialog, and the window brightness below is still set.
            if (Settings.System.canWrite( _extContext.getActivity() ))
            {
                Logger.d( TAG, "setBrightness(): setting brightness mode" );
                // Switching to manual mode first keeps automatic brightness from overriding the
                // value written next.
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessInt);
            }
            else
            {
                showBrightnessPermissionDialog(_extContext.getActivity());
            }

            //Get the current window attributes
            final Activity activity = _extContext.getActivity();

            //--- Run the operation on the main UI thread
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();

                    //Set the brightness of this window
                    lp.screenBrightness = brightnessInt / (float)255.0;
                    // The attribute change only takes effect once the modified copy is passed back
                    // through setAttributes.
                    window.setAttributes(lp);
                }
            });

            return true;
        }
        catch (Exception e) { Errors.handleException( e );}
        return false;
    }


    /**
     * Shows a non-cancelable dialog whose only button opens the system screen for granting this
     * package permission to write settings.
     */
    private static void showBrightnessPermissionDialog(Context context)
    {
        Logger.d( TAG, "showBrightnessPermissionDialog()" );
        AlertDialog.Builder adb = new AlertDialog.Builder( context );

        adb.setMessage("Please give the permission to change brightness. \n Thanks " )
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package: URI opens the settings page for this app instead of the
                        // general list.
                        i.setData(Uri.parse("package:" + context.getPackageName() ));
                        context.startActivity(i);
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = adb.create();
        alert.show();
    }


    //
    //  EVENTS

    private void updateDisplayMode()
    {
        // Debounces reapplying the mode: each call cancels any queued update, then, if the window
        // has focus, queues a new one 300 ms later. Rapid events collapse into a single
        // updateVisibility.
        Logger.d( TAG, "updateDisplayMode(): focus=%b", _hasFocus );

        //--- Cancel all pending events
        _handler.removeCallbacksAndMessages( null );

        // Pending updates are cancelled before these checks, so even in MANUAL or UNKNOWN mode
        // nothing queued earlier survives.
        if (_displayMode.equals( UNKNOWN ))     return;
        if (_displayMode.equals( MANUAL ))      return;

        // Without window focus nothing is queued. The next onWindowFocusChanged(true) reschedules
        // the update.
        if (_hasFocus)
        {
            //--- Delay the update slightly
            _handler.postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    updateVisibility();
                }
            }, 300);
        }
    }


    /**
     * Reacts to focus changes of the decor view itself; _hasFocus is not changed here, only by the
     * window callback wrapper.
     */
    @Override
    public void onFocusChange( View view, boolean hasFocus )
    {
        Logger.d( TAG, "onFocusChange( ..., %b )", hasFocus );
        updateDisplayMode();
    }

    /**
     * Tracks window focus as reported through the wrapped window callback; starts true so updates
     * can run before the first focus event.
     */
    private boolean _hasFocus   = true;
    private boolean _active     = true;

    /**
     * A keyboard appearing or disappearing can make the system show the bars again, so the mode is
     * reapplied after the usual delay.
     */
    public void onKeyboardHeightChanged( int height, int orientation )
    {
        Logger.d( TAG, "onKeyboardSizeChanged( %d, %d )", height, orientation );
        _keyboardVisible = (height > 0);
        updateDisplayMode();
    }
    private boolean _keyboardVisible        = false;


    @Override
    public void onPause()
    {
        // Listener removal and cancelling happen on the UI thread, where the handler's delayed
        // updates also run.
        _active = false;
        _extContext.getActivity().runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // While paused, the surface view is not forced back to 0 flags. onResume
                // reinstalls the listener.
                removeAIRSurfaceViewOverride();
                _handler.removeCallbacksAndMessages( null );
            }
        } );

    }

    @Override
    public void onResume()
    {
        _active = true;
        _extContext.getActivity().runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // Reinstalls the surface view listener before queueing the reapply, matching the
                // order used in updateVisibility.
                setupAIRSurfaceViewOverride();
                updateDisplayMode();
            }
        } );
    }

    /**
     * Rotation or other configuration changes can reset the bars, so focus is moved to the decor
     * view and the debounced reapply is queued on the UI thread.
     */
    @Override
    public void onConfigurationChanged( final Configuration newConfig )
    {
        Logger.d( TAG, "onConfigurationChanged()" );
        final Activity activity = _extContext.getActivity();
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                //---- Put focus on the decor view
                View decorView   = getSystemUiVisibilityView( activity );
                // Requesting focus may also fire onFocusChange, which queues the same debounced
                // update; the second request cancels and replaces the first.
                decorView.requestFocus();

                updateDisplayMode();
            }
        } );

    }


    /**
     * Every system UI flag read or write in this class goes through the window's decor view.
     */
    private View getSystemUiVisibilityView( Activity activity )
    {
        return activity.getWindow().getDecorView();
    }


    /**
     * Clears any flags set on the surface view and installs a listener that keeps clearing them.
     * This leaves the decor view as the only view carrying flags. Runs on each updateVisibility
     * and on resume.
     */
    private void setupAIRSurfaceViewOverride()
    {
        if (shouldOverrideAIRSurfaceView())
        {
            View asv = FREUtils.getAIRWindowSurfaceView(_extContext.getActivity());
            if (asv != null)
            {
                asv.setOnSystemUiVisibilityChangeListener( _airSurfaceViewVisibilityChangeListener );
                // Writes 0 only when something is set, avoiding a redundant call.
                if (asv.getSystemUiVisibility() != 0)
                {
                    Logger.d(TAG, "ASV::setupAIRSurfaceViewOverride():: SYSTEM UI VIS: %16s", Integer.toBinaryString(asv.getSystemUiVisibility()));
                    asv.setSystemUiVisibility( 0 );
                }
            }
            else
            {
                Logger.d( TAG, "setupAIRSurfaceViewOverride():: AIR Surface View not found" );
            }
        }
    }


    /**
     * Detaches the listener added by setupAIRSurfaceViewOverride; the surface view's current flags
     * are left as they are.
     */
    private void removeAIRSurfaceViewOverride()
    {
        if (shouldOverrideAIRSurfaceView())
        {
            View asv = FREUtils.getAIRWindowSurfaceView(_extContext.getActivity());
            if (asv != null)
            {
                asv.setOnSystemUiVisibilityChangeListener( null );

            }
        }
    }


    /**
     * Returns true unconditionally, so the setup and remove methods always act.
     */
    private boolean shouldOverrideAIRSurfaceView()
    {
        return true;
    }


    /**
     * Installed on the decor view. When the system changes its flags, for example showing bars
     * after a user swipe, the current mode is reapplied without the 300 ms delay. updateVisibility
     * only writes on a difference, so this does not repeat forever.
     */
    private View.OnSystemUiVisibilityChangeListener _systemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener()
    {
        @Override
        public void onSystemUiVisibilityChange( int visibility )
        {
            Logger.d( TAG, "onSystemUiVisibilityChange( %d )", visibility );
            updateVisibility();
        }
    };



    /**
     * Installed on the surface view. Any system UI visibility change resets that view's flags to
     * 0, so only the decor view's flags remain in force.
     */
    private final View.OnSystemUiVisibilityChangeListener _airSurfaceViewVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener()
    {
        @Override
        public void onSystemUiVisibilityChange( int visibility )
        {
            try
            {
                //--- Loop the visibility back again if the system overrides the one we set
                Logger.d( TAG, "ASV::onSystemUiVisibilityChange::OVERRIDE" );
                View asv = FREUtils.getAIRWindowSurfaceView( _extContext.getActivity() );
                if (asv != null)
                {
                    asv.setSystemUiVisibility( 0 );
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };



    /**
     * Supplies the activity to every method; nulled by dispose.
     */
    private IActivityResultExtensionContext     _extContext;
    /**
     * Captured on the UI thread in the constructor; every method of _windowCallback forwards to
     * it, so it must be set before the wrapper is installed.
     */
    private Window.Callback _originalWindowCallback;

    /**
     * Notified when the system UI visibility is changed for the current display mode
     */
    private UpdateSystemUiVisibilityListener    _updateSystemUiVisibilityListener   = null;
    /**
     * Main-looper handler whose queue holds at most the one pending reapply from
     * updateDisplayMode, since each schedule clears it first; null after dispose.
     */
    private Handler	                            _handler;


    //
    //  Monitor events

    private Window.Callback _windowCallback = new Window.Callback()
    {
        // Every method of this wrapper forwards unchanged to the original callback. Only
        // onWindowFocusChanged adds behaviour.
        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent)
        {
            return _originalWindowCallback.dispatchKeyEvent( keyEvent );
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent)
        {
            return _originalWindowCallback.dispatchKeyShortcutEvent( keyEvent );
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent motionEvent)
        {
            return _originalWindowCallback.dispatchTouchEvent( motionEvent );
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent motionEvent)
        {
            return _originalWindowCallback.dispatchTrackballEvent( motionEvent );
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent motionEvent)
        {
            return _originalWindowCallback.dispatchGenericMotionEvent( motionEvent );
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent)
        {
            return _originalWindowCallback.dispatchPopulateAccessibilityEvent( accessibilityEvent );
        }

        @Override
        public View onCreatePanelView(int featureId)
        {
            return _originalWindowCallback.onCreatePanelView( featureId );
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu)
        {
            return _originalWindowCallback.onCreatePanelMenu( featureId, menu );
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu)
        {
            return _originalWindowCallback.onPreparePanel( featureId, view, menu );
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu)
        {
            return _originalWindowCallback.onMenuOpened( featureId, menu );
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem menuItem)
        {
            return _originalWindowCallback.onMenuItemSelected( featureId, menuItem );
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams)
        {
            _originalWindowCallback.onWindowAttributesChanged( layoutParams );
        }

        @Override
        public void onContentChanged()
        {
            _originalWindowCallback.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged( boolean hasFocus )
        {
            // The original callback is notified first, so the activity's own focus handling runs
            // before the reapply is scheduled.
            Logger.d( TAG, "onWindowFocusChanged( %b )", hasFocus );
            _originalWindowCallback.onWindowFocusChanged( hasFocus );

            // Losing focus cancels any queued reapply through updateDisplayMode; regaining focus
            // queues a fresh one 300 ms later.
            _hasFocus = hasFocus;
            updateDisplayMode();
        }

        @Override
        public void onAttachedToWindow()
        {
            _originalWindowCallback.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow()
        {
            _originalWindowCallback.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu)
        {
            _originalWindowCallback.onPanelClosed( featureId, menu );
        }

        @Override
        public boolean onSearchRequested()
        {
            return _originalWindowCallback.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent)
        {
            return _originalWindowCallback.onSearchRequested( searchEvent );
        }

        @Override
        public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback)
        {
            return _originalWindowCallback.onWindowStartingActionMode( callback );
        }

        @Override
        public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback, int type)
        {
            return _originalWindowCallback.onWindowStartingActionMode( callback, type );
        }

        @Override
        public void onActionModeStarted(android.view.ActionMode actionMode)
        {
            _originalWindowCallback.onActionModeStarted( actionMode );
        }

        @Override
        public void onActionModeFinished(android.view.ActionMode actionMode)
        {
            _originalWindowCallback.onActionModeFinished( actionMode );
        }
    };

}
