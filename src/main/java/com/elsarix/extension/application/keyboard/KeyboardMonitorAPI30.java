/*
 * Tracks the on-screen keyboard's rectangle on Android R (API 30) and later by installing a window
 * insets animation callback on the activity's decor view. start() installs the callback. During an
 * IME animation, onProgress recomputes the bounds from each frame's IME inset and reports them to
 * the listener as changing. onEnd recomputes them from the last frame's inset and reports them as
 * changed. The bounds live in one Rect that the getters read, and updateSystemUiVisibility
 * recomputes it from the current root insets without notifying anyone. close() clears the listener
 * and removes the callback.
 */
package com.elsarix.extension.application.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.widget.PopupWindow;

import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.application.utils.Errors;
import com.elsarix.extension.application.utils.Logger;

import java.util.List;

/**
 * The KeyboardMonitor is a helper class which is designed to perform a simple job on behalf of the ANE. 
 * This is to determine the size and position of the keyboard from the window insets animations.
 * 
 */
public class KeyboardMonitorAPI30 extends PopupWindow implements KeyboardMonitor
{
	//////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTANTS
    //  
    
    private static final String TAG = KeyboardMonitorAPI30.class.getSimpleName();
    private static final boolean DEBUG = false;
    
    
	//////////////////////////////////////////////////////////////////////////////////////////
    //  VARIABLES
    //  
    
    private Activity _activity;
	/**
	 * Keyboard rectangle in decor view coordinates; it is replaced with a new Rect on each update,
	 * and its initial empty value makes every getter return 0 until an update succeeds.
	 */
	private Rect _keyboardBounds;
    private View _parentView;
	private Handler _handler;
	private KeyboardSizeChangeListener _listener;
	
	/**
	 * True while the running inset animation includes the IME type; onProgress ignores frames
	 * while it is false.
	 */
	private boolean _isKeyboardAnimating = false;
	/**
	 * Direction of the current IME animation, set in onProgress by comparing each frame's bottom
	 * inset with the previous frame's.
	 */
	private boolean _isKeyboardShowing = false;
	private boolean _isKeyboardHiding = false;
	
	/**
	 * IME insets from the previous progress frame; it is null until the first frame of each
	 * animation, so the direction can only be known from the second frame on.
	 */
	private Insets _lastImeInsets = null;
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTOR
    //  
    
    public KeyboardMonitorAPI30(Activity activity)
    {
        _activity = activity;
        _parentView = activity.findViewById(android.R.id.content);

        _keyboardBounds = new Rect(0,0,0,0);

        _handler = new Handler(Looper.getMainLooper());
    }

    
    @Override
    public void start( )
    {
    	Logger.d( TAG, "start()" );
    	// The insets animation API exists only from Android R, so on older versions start() only
    	// logs.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
    		// CONTINUE_ON_SUBTREE lets child views also receive the animation events after this
    		// callback has handled them.
    		_activity.getWindow().getDecorView().setWindowInsetsAnimationCallback(
    			new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE)
			{
				@Override
				public void onPrepare(WindowInsetsAnimation animation) 
				{ 
					Logger.d(TAG, "onPrepare()" );
				}
				
				// A bitwise test against the IME type mask means only animations involving the
				// keyboard are tracked; the bounds are returned unchanged so the animation
				// proceeds as the system set it up.
				@Override
				public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) 
				{
					// Initialize animation having started
					_isKeyboardAnimating = (animation.getTypeMask() & WindowInsets.Type.ime()) > 0;
					// The direction flags and the last inset are cleared at the start of every
					// animation, because onProgress sets them from the change between frames.
					_isKeyboardShowing = false;
					_isKeyboardHiding = false;
					_lastImeInsets = null;

					Logger.d(TAG, "WindowInsetsAnimation.Callback:onStart: %b", _isKeyboardAnimating );
					
					return bounds;
				}
				
				@Override
				public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) 
				{
					Insets newIme = insets.getInsets(WindowInsets.Type.ime());
					// The insets are returned untouched in every case, so this callback observes
					// the animation without consuming anything.
					if (!_isKeyboardAnimating) return insets;

					Logger.d(TAG, "WindowInsetsAnimation.Callback:onProgress: %s", newIme.toString() );
					
					if (_lastImeInsets != null)
					{
						// For example, a previous bottom of 300 and a new bottom of 450 marks the
						// keyboard as showing; equal values set neither flag.
						if (_lastImeInsets.bottom < newIme.bottom)
						{
							_isKeyboardShowing = true;
						}
						else if (_lastImeInsets.bottom > newIme.bottom)
						{
							_isKeyboardHiding = true;
						}
					}
					
					updateKeyboardBounds( newIme );

					int orientation = _activity.getResources().getConfiguration().orientation;
					if (_listener != null)
					{
						_listener.onKeyboardSizeChanging( _keyboardBounds, orientation );
					}
										
					// Stored only after the listener has been called, so the next frame compares
					// against this one.
					_lastImeInsets = newIme;
					
					return insets;
				}
				
				@Override
				public void onEnd(WindowInsetsAnimation animation) 
				{
					Logger.d(TAG, "WindowInsetsAnimation.Callback:onEnd: %b", _isKeyboardAnimating );
					
					if (_isKeyboardAnimating)
					{
						// _lastImeInsets holds the final frame's insets; if no progress frame ran
						// it is null, and updateKeyboardBounds falls back to the current root
						// insets.
						updateKeyboardBounds( _lastImeInsets );

						int orientation = _activity.getResources().getConfiguration().orientation;
						if (_listener != null)
						{
							_listener.onKeyboardSizeChanged( _keyboardBounds, orientation );
						}
						
						// Only one direction flag is cleared per animation end, the showing flag
						// taking precedence.
						if (_isKeyboardShowing)
						{
							_isKeyboardShowing = false;
						}
						else
						if (_isKeyboardHiding)
						{
							_isKeyboardHiding = false;
						}
					}
				}
    		});
    	}
    }
			

	/**
	 * Builds the keyboard rectangle just below the visible display frame: top is the frame height,
	 * bottom adds the IME bottom inset, and width is the decor width. For example, a frame from 0
	 * to 2000 with an IME bottom of 800 gives Rect(0, 2000, width, 2800), a height of 800.
	 */
	private void updateKeyboardBounds( Insets ime )
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			View decorView = _activity.getWindow().getDecorView();
			Rect rect = new Rect();
			decorView.getWindowVisibleDisplayFrame(rect);
			
			// The AIR surface view and its frame are read only for the log lines below; the result
			// depends on the decor view alone.
			View airWindowSurfaceView = FREUtils.getAIRWindowSurfaceView( _activity );
			Rect airFrame = new Rect();
			airWindowSurfaceView.getWindowVisibleDisplayFrame(airFrame);
			
			Logger.d( TAG, "AIR view: (%d,%d,%d,%d) [%dx%d]",
					airWindowSurfaceView.getLeft(), airWindowSurfaceView.getTop(), airWindowSurfaceView.getRight(), airWindowSurfaceView.getBottom(),
					airWindowSurfaceView.getWidth(), airWindowSurfaceView.getHeight());
			
			Logger.d( TAG, "AIR padding: %d,%d,%d,%d",
					airWindowSurfaceView.getPaddingLeft(), airWindowSurfaceView.getPaddingTop(), airWindowSurfaceView.getPaddingRight(), airWindowSurfaceView.getPaddingBottom());
			
			Logger.d( TAG, "AIR frame: %d,%d,%d,%d",
					airFrame.left, airFrame.top, airFrame.right, airFrame.bottom);

			
			
			Logger.d( TAG, "decor view: (%d,%d,%d,%d) [%dx%d]",
					decorView.getLeft(), decorView.getTop(), decorView.getRight(), decorView.getBottom(),
					decorView.getWidth(), decorView.getHeight());
			
			Logger.d( TAG, "decor padding: %d,%d,%d,%d",
					decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(), decorView.getPaddingBottom());
			
			Logger.d( TAG, "decor frame: %d,%d,%d,%d",
					rect.left, rect.top, rect.right, rect.bottom);

			// Any exception here is passed to Errors.handleException and leaves _keyboardBounds as
			// it was.
			try
			{					
				if (ime == null)
				{
					// A null argument means no animation frame supplied insets, so the decor
					// view's current root window insets are read instead.
					ime = decorView.getRootWindowInsets().getInsets(WindowInsets.Type.ime());
				}
				int y = ime.bottom;
				
				y += rect.bottom - rect.top;
				
				_keyboardBounds = new Rect(0, rect.bottom - rect.top, decorView.getWidth(), y);
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
		}
	}


    @Override
    public void close( )
    {
    	Logger.d( TAG, "close()" );
    	// The listener is dropped first, so no further size events reach it even if an animation
    	// is still running.
    	_listener = null;
        
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
    	{
    		// Passing null removes the callback installed by start().
    		_activity.getWindow().getDecorView().setWindowInsetsAnimationCallback(null);
    	}
    }

    
    
    /**
     * Recalculates the keyboard bounds from the current window insets.
     * 
     * @param systemUiVisibility the new system UI visibility flags (only logged)
     */
	@Override
	public void updateSystemUiVisibility( int systemUiVisibility )
    {
		Logger.d( TAG, "updateSystemUiVisibility( %16s )", Integer.toBinaryString( systemUiVisibility ) );

    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
    	{
    		// The flags are only logged; the bounds are recomputed from the current root insets,
    		// and no listener is notified.
    		updateKeyboardBounds( null );
    	}
    }

    
    
    //////////////////////////////////////////////////////////////////////////////////////////
    //  CALLBACKS
    //  

	@Override
	public void setKeyboardHeightListener( KeyboardSizeChangeListener l )
	{
		_listener = l;
	}	

    @Override
    public int getKeyboardWidth() 		
    { 
    	// Width and height come from the last computed rectangle.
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
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  HELPERS
    //  
    
    public int getNavBarHeight( Context context )
    {
    	ViewConfiguration vc = ViewConfiguration.get( context );
		
		boolean hasMenu = vc.hasPermanentMenuKey();
        boolean hasBack	= KeyCharacterMap.deviceHasKey( KeyEvent.KEYCODE_BACK );
        // A navigation bar size is looked up only when the device has neither a permanent menu key
        // nor a hardware back key; otherwise the result is 0.
        if (!hasMenu && !hasBack)
		{
			Resources resources = context.getResources();
			int orientation = resources.getConfiguration().orientation;
			// Portrait uses the framework's navigation_bar_height dimension, and every other
			// orientation uses navigation_bar_width. getIdentifier returns 0 when the name is
			// absent, which falls through to returning 0.
			int resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
			if (resourceId > 0)
			{
				return resources.getDimensionPixelSize(resourceId);
			}
		}
        return 0;
    }
    
}
