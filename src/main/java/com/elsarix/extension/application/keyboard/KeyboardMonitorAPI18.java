package com.elsarix.extension.application.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.application.R;
import com.elsarix.extension.application.utils.Logger;

/**
 * Measures the soft keyboard by showing a zero-width, full-height popup that resizes with the
 * input method, then comparing the popup's visible frame with the AIR surface height. Before API
 * 30 that is how it works; from API 30 no popup is built.
 */
public class KeyboardMonitorAPI18    extends PopupWindow
        implements KeyboardMonitor
{
    private static final String     TAG = "KeyboardMonitorAPI18";
    /**
     * Not read anywhere in this class; logging goes through Logger.d regardless.
     */
    private static final boolean    DEBUG    = false;


    private KeyboardSizeChangeListener _listener;
    /**
     * Records the last visibility flags pushed to the popup view, so a later layout pass can XOR
     * them with the current flags to see which bits changed.
     */
    private int                        _popupViewVisibility;

    /**
     * The {@link Activity} of the {@link KeyboardMonitor} running.
     */
    private Activity _activity;

    /**
     * The {@link View} of the parent used in the
     * {@link PopupWindow#showAtLocation(View, int, int, int)} method.
     * We just need one view in the window in order to
     * have a window token to attach to.
     */
    private View _parentView;

    /**
     * The last keyboard bounds detected
     */
    private Rect _keyboardBounds;


    /**
     * Allow delayed execution of onGlobalLayout when needed.
     */
    private Handler _handler;

    /**
     * The fake view used to detect area changes in the window
     */
    private View _popupView;



    /**
     *
     * @param activity The {@link Activity} the keyboard monitor will
     * be attached to
     *
     */
    public KeyboardMonitorAPI18(Activity activity)
    {
        super( );

        _activity = activity;

        // Locate the root view we will use to attach the window token

        _parentView = activity.findViewById( android.R.id.content );

        //
        //  Keep a record of the keyboard bounds
        //

        _keyboardBounds = new Rect(0,0,0,0);

        //
        //  Create a handler to allow scheduled execution
        //

        _handler = new Handler( Looper.getMainLooper() );


        //
        //  FROM Android 11 we dont need the popupview window
        //

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {

            //
            //  Inflate the popup layout and construct the needed window.
            //
            //  We use this PopupWindow simply to gain access to the
            //  underlying view hierarchy that is displayed on the screen.
            //

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // The popup view is created only below API 30. Anything that dereferences _popupView
            // on API 30 and later will find it null.
            _popupView = inflater.inflate( R.layout.elsarix_keyboardheight_popupwindow, null, false );

            _popupView.addOnLayoutChangeListener( new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange( View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb )
                {
                    Logger.d( TAG, "onLayoutChange( ..., %d, %d, %d, %d )", l, t, r, b );
                }
            } );

            setContentView( _popupView );
            setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            // ADJUST_RESIZE makes the popup shrink when the keyboard appears; the amount it
            // shrinks is what is measured as the keyboard height.
            setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
            setInputMethodMode( PopupWindow.INPUT_METHOD_NEEDED );
            setAnimationStyle( 0 );
            // A width of zero keeps the popup from covering the app while it still spans the full
            // height.
            setWidth( 0 );
            setHeight( WindowManager.LayoutParams.MATCH_PARENT );

            //
            //   Add the global layout listener
            //

            _popupView.getViewTreeObserver().addOnGlobalLayoutListener( _globalLayoutListener );
        }
    }


    /**
     * Starts the keyboard monitor
     */
    @Override
    public void start()
    {
        Logger.d( TAG, "start()" );

        //
        // If able we will need to do the initial display stuff like showing this
        // popup so we can monitor the keyboard.
        //

        if (!isShowing()
            && _parentView.getWindowToken() != null)
        {
            this.showAtLocation( _parentView , Gravity.NO_GRAVITY, 0, 0);
        }

        //
        //  Setup a delayed handler to execute the keyboard layout code
        //  so that it is eventually handled.
        //

        _handler.removeCallbacksAndMessages( null );
        // Forces one measurement about 400 ms later, even if no global layout event ever fires.
        _handler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                handleOnGlobalLayout();
            }
        }, 400 );
    }


    /**
     * Closes the keyboard monitor
     */
    @Override
    public void close()
    {
        Logger.d( TAG, "close()" );
        _listener = null;

        // Below API 30 _popupView is set; on API 30 and later it is null and there is no listener.
        if (_popupView != null)
        {
            _popupView.getViewTreeObserver().removeOnGlobalLayoutListener( _globalLayoutListener );
        }
        this.dismiss();
    }


    /**
     * Updates the system visibility flag for the keyboard.
     * The keyboard height calculation takes into account the top
     * and bottom bars. In fullscreen mode these bars will be hidden,
     * so we need to flag this.
     *
     * @param visibility A bit mask of the SystemUIVisibility flags.
     */
    @Override
    public void updateSystemUiVisibility( int visibility )
    {
        Logger.d( TAG, "updateSystemUiVisibility( %16s )", Integer.toBinaryString( visibility ) );

        //
        //  FROM Android 11 we dont need the popupview window
        //

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return;

        _popupViewVisibility = visibility;
        // Applies the flags to the popup view so that its frame reflects fullscreen or a hidden
        // bar.
        _popupView.setSystemUiVisibility( visibility );

        update();
    }


    /**
     * Sets the listener
     *
     * @param listener The listener to setup.
     *
     */
    @Override
    public void setKeyboardHeightListener( KeyboardSizeChangeListener listener )
    {
        _listener = listener;
    }


    @Override
    public int getKeyboardWidth()
    {
        // The bounds are those from the most recent calculation, and are zero before the first
        // one.
        return _keyboardBounds.width();
    }

    @Override
    public int getKeyboardHeight()
    {
        return _keyboardBounds.height();
    }

    @Override
    public int getKeyboardX()
    {
        return _keyboardBounds.left;
    }

    @Override
    public int getKeyboardY()
    {
        return _keyboardBounds.top;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    PRIVATE
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Callback for the global layout listener
     *
     *  This method will be called when the positioning of an object has
     * been changed after it has been previously dispatched.
     *
     * This can signify the following changes:
     *  > Changed to fullscreen
     *  > Changed to edge-to-edge
     *  > The keyboard has been shown / hidden
     *  > The navigation bar has been shown / hidden
     *  > The orientation of the screen has changed
     *  > The viewport has been resized (on devices that inset rather than overlay the screen)
     *  > Notification has been shown
     *
     */
    ViewTreeObserver.OnGlobalLayoutListener _globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            handleOnGlobalLayout();
        }
    };


    /**
     * Calculates the bounds of the keyboard during the resizing of the
     * screen.
     *
     * @return the keyboard bounds.
     *
     *
     * There should always be two visible views in the view hierarchy:
     *
     *  - The activity view child (this is the android view wrapper for the contents of the ane window)
     *  - Our fake view from the popup window whose size we track.
     *
     * However there may be others that get dispatched such as the keyboard
     *
     *  - android.inputmethodservice.SoftInputWindow
     *  - android.inputmethodservice.NavigationBarFrame
     *   ...
     *
     */
    private Rect calculateKeyboardBounds()
    {
        try
        {
            Rect screenRect = new Rect();
            _activity.getWindowManager().getDefaultDisplay().getRectSize( screenRect );
            Logger.d( TAG, "screen size: [%dx%d]", screenRect.width(), screenRect.height() );

            //
            //  View sizes
            //

            View decorView = _activity.getWindow().getDecorView();
            Rect decorFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame( decorFrame );
            Logger.d( TAG, "decor view: (%d,%d,%d,%d) [%dx%d]", decorView.getLeft(), decorView.getTop(), decorView.getRight(), decorView.getBottom(), decorView.getWidth(), decorView.getHeight() );
            Logger.d( TAG, "decor padding: %d,%d,%d,%d", decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(), decorView.getPaddingBottom() );
            Logger.d( TAG, "decor frame: %d,%d,%d,%d", decorFrame.left, decorFrame.top, decorFrame.right, decorFrame.bottom );


            View airWindowSurfaceView = FREUtils.getAIRWindowSurfaceView( this._activity );
            Rect airFrame = new Rect();
            airWindowSurfaceView.getWindowVisibleDisplayFrame( airFrame );
            Logger.d( TAG, "AIR view: (%d,%d,%d,%d) [%dx%d]", airWindowSurfaceView.getLeft(), airWindowSurfaceView.getTop(), airWindowSurfaceView.getRight(), airWindowSurfaceView.getBottom(), airWindowSurfaceView.getWidth(), airWindowSurfaceView.getHeight() );
            Logger.d( TAG, "AIR padding: %d,%d,%d,%d", airWindowSurfaceView.getPaddingLeft(), airWindowSurfaceView.getPaddingTop(), airWindowSurfaceView.getPaddingRight(), airWindowSurfaceView.getPaddingBottom() );
            Logger.d( TAG, "AIR frame: %d,%d,%d,%d", airFrame.left, airFrame.top, airFrame.right, airFrame.bottom );


            View popupView = _popupView;
            Rect popupFrame = new Rect();
            popupView.getWindowVisibleDisplayFrame( popupFrame );
            Logger.d( TAG, "popup view: (%d,%d) [%dx%d]", popupView.getLeft(), popupView.getTop(), popupView.getWidth(), popupView.getHeight() );
            Logger.d( TAG, "popup padding: %d,%d,%d,%d", popupView.getPaddingLeft(), popupView.getPaddingTop(), popupView.getPaddingRight(), popupView.getPaddingBottom() );
            Logger.d( TAG, "popup frame: %d,%d,%d,%d", popupFrame.left, popupFrame.top, popupFrame.right, popupFrame.bottom );


            View contentView = _activity.getWindow().findViewById( android.R.id.content );
            Logger.d( TAG, "contentView view: (%d,%d) [%dx%d]", contentView.getLeft(), contentView.getTop(), contentView.getWidth(), contentView.getHeight() );
            Logger.d( TAG, "contentView padding: %d,%d,%d,%d", contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), contentView.getPaddingBottom() );

            int contentViewTop = contentView.getTop();
            int contentViewBottom = contentView.getBottom();
            Logger.d( TAG, "contentViewTop: %d", contentViewTop );
            Logger.d( TAG, "contentViewBottom: %d", contentViewBottom );
            int orientation = _activity.getResources().getConfiguration().orientation;


            //
            //  Account for any display cutout safe insets
            //

            int cutoutInsets = 0;
            // Display cutout insets are only available from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                // The safe insets at the top and bottom are summed and added back in, because they
                // reduce the visible frame without being part of the keyboard.
                DisplayCutout displayCutout = _parentView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null)
                {
                    Logger.d( TAG, "getDisplayCutout(): DisplayCutout: [%d, %d, %d, %d]", displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetBottom(), displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetRight() );
                    cutoutInsets = displayCutout.getSafeInsetTop() + displayCutout.getSafeInsetBottom();
                }
            }


            //
            //  Compare the changes in size of our fake window and
            //  extract the difference.
            //

            int keyboardY = popupFrame.bottom - popupFrame.top + cutoutInsets;
            // Example: an AIR surface 1920 tall, a popup frame 1200 tall and 40 px of cutout give
            // a keyboard height of 680.
            int keyboardHeight = airWindowSurfaceView.getHeight() - popupFrame.height() - cutoutInsets;


            //  If there are changes in use of the menu / navigation bar and the keyboard is
            //  visible, we can detect and adjust our keyboard height.


            //
            //   If we are in portrait on a device with a navigation bar
            //   the stored visibility flag may have an additional 2
            //   indicating the menu/navigation bar is visible. If so
            //   we account for the navigation bar height
            //

            int menuHeight = 0;

            // XOR leaves only the bits that differ between the stored flags and the current flags.
            // A value of exactly 0x2 means only that single flag changed.
            int visibilityDiff = _popupViewVisibility ^ _popupView.getSystemUiVisibility();
            Logger.d( TAG, "visibilityDiff: %16s", Integer.toBinaryString( visibilityDiff ) );
            if (visibilityDiff == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            {
                Logger.d( TAG, "ADD ADDITION FOR BOTTOM BAR? " );
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    // The navigation bar height is only added in portrait orientation.
                    menuHeight = getNavBarHeight( _activity );
                }
            }

            // The adjustment applies only when the whole measured height equals the navigation
            // bar. The bar is then moved out of the keyboard, leaving a height of zero.
            if (keyboardHeight - menuHeight == 0)
            {
                keyboardY += menuHeight;
                keyboardHeight -= menuHeight;
            }


            Logger.d( TAG, "keyboard: y: %d height: %d", keyboardY, keyboardHeight );
            // The keyboard is reported as spanning the full decor width, from keyboardY down by
            // keyboardHeight.
            return new Rect( 0, keyboardY, decorView.getWidth(), keyboardY + keyboardHeight );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any failure, including a missing view, yields an empty rectangle rather than an
        // exception.
        return new Rect( 0, 0, 0, 0 );
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    PRIVATE
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Callback for the global layout listener
     *
     *  This method will be called when the positioning of an object has
     * been changed after it has been previously dispatched.
     *
     * This can signify the following changes:
     *  > Changed to fullscreen
     *  > Changed to edge-to-edge
     *  > The keyboard has been shown / hidden
     *  > The navigation bar has been shown / hidden
     *  > The orientation of the screen has changed
     *  > The viewport has been resized (on devices that inset rather than overlay the screen)
     *
     */
    private void handleOnGlobalLayout()
    {
        // Returns early on API 30 and later, where no popup exists, so the listener is never
        // notified there.
        if (_popupView == null) return;

        _keyboardBounds = calculateKeyboardBounds();

        if (_listener != null)
        {
            int orientation = _activity.getResources().getConfiguration().orientation;
            // The listener receives the new bounds on every layout pass, even when they have not
            // changed.
            _listener.onKeyboardSizeChanged( _keyboardBounds, orientation );
        }
    }

    /**
     * Alternative measurement that uses the AIR surface's own visible frame instead of the popup.
     * It is not called within this class.
     */
    private Rect calculateKeyboardBoundsAPI18()
    {
        try
        {
            Rect screenRect = new Rect();
            _activity.getWindowManager().getDefaultDisplay().getRectSize( screenRect );
            Logger.d( TAG, "API18:screen size: [%dx%d]", screenRect.width(), screenRect.height() );

            //
            //  View sizes
            //

            View decorView = _activity.getWindow().getDecorView();
            Rect decorFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame( decorFrame );
            Logger.d( TAG, "API18:decor view: (%d,%d,%d,%d) [%dx%d]", decorView.getLeft(), decorView.getTop(), decorView.getRight(), decorView.getBottom(), decorView.getWidth(), decorView.getHeight() );
            Logger.d( TAG, "API18:decor padding: %d,%d,%d,%d", decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(), decorView.getPaddingBottom() );
            Logger.d( TAG, "API18:decor frame: %d,%d,%d,%d", decorFrame.left, decorFrame.top, decorFrame.right, decorFrame.bottom );


            View airWindowSurfaceView = FREUtils.getAIRWindowSurfaceView( this._activity );
            Rect airFrame = new Rect();
            airWindowSurfaceView.getWindowVisibleDisplayFrame( airFrame );
            Logger.d( TAG, "API18:AIR view: (%d,%d,%d,%d) [%dx%d]", airWindowSurfaceView.getLeft(), airWindowSurfaceView.getTop(), airWindowSurfaceView.getRight(), airWindowSurfaceView.getBottom(), airWindowSurfaceView.getWidth(), airWindowSurfaceView.getHeight() );
            Logger.d( TAG, "API18:AIR padding: %d,%d,%d,%d", airWindowSurfaceView.getPaddingLeft(), airWindowSurfaceView.getPaddingTop(), airWindowSurfaceView.getPaddingRight(), airWindowSurfaceView.getPaddingBottom() );
            Logger.d( TAG, "API18:AIR frame: %d,%d,%d,%d", airFrame.left, airFrame.top, airFrame.right, airFrame.bottom );


            View contentView = _activity.getWindow().findViewById( android.R.id.content );
            int contentViewTop = contentView.getTop();
            int contentViewBottom = contentView.getBottom();
            Logger.d( TAG, "API18:contentViewTop: %d", contentViewTop );
            Logger.d( TAG, "API18:contentViewBottom: %d", contentViewBottom );
            int orientation = _activity.getResources().getConfiguration().orientation;


            //
            //  Compare the visible frame of the AIR view with its height
            //  and extract the difference.
            //

            int keyboardY = airFrame.bottom - airFrame.top;
            // Example: a surface 1920 tall with a visible frame 1240 tall gives a keyboard height
            // of 680.
            int keyboardHeight = airWindowSurfaceView.getHeight() - keyboardY;

            Logger.d( TAG, "API18:keyboard: y: %d height: %d", keyboardY, keyboardHeight );
            return new Rect( 0, keyboardY, decorView.getWidth(), keyboardY + keyboardHeight );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return new Rect( 0, 0, 0, 0 );
    }

    /**
     * Returns 0 when the device reports a hardware menu key or back key. Otherwise it returns the
     * platform's navigation bar dimension, using the height in portrait and the width in
     * landscape.
     */
    public int getNavBarHeight(Context c) {
        boolean hasMenuKey = ViewConfiguration.get(c)
                .hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(
                KeyEvent.KEYCODE_BACK);

        if(!hasMenuKey && !hasBackKey) {
            //The device has a navigation bar
            Resources resources = c.getResources();

            int orientation = resources.getConfiguration().orientation;
            int resourceId;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                resourceId = resources.getIdentifier("navigation_bar_height",
                        "dimen", "android");
            } else {
                resourceId = resources.getIdentifier("navigation_bar_width",
                        "dimen", "android");
            }

            // getIdentifier returns 0 when the resource is not found, and in that case the method
            // falls through and returns 0.
            if(resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }
}
