/*
 * Extension context for the Chartboost part: it exposes three native functions, builds its
 * controller lazily and relays the Android activity's results, state changes and configuration
 * changes to that controller. The constructor registers with the AIR activity wrapper and dispose
 * unregisters, so callbacks arrive only between the two. Each forwarder checks for a null
 * controller, so callbacks that come before the first controller() call are dropped.
 */
package com.elsarix.extension.ironsource.chartboost;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.chartboost.controller.ChartboostController;
import com.elsarix.extension.ironsource.chartboost.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.chartboost.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.chartboost.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class ChartboostContext extends FREContext implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	public static final String IMPLEMENTATION	= "Android";
	public static final String VERSION			= "4.3.6";
	
	public static final String TAG			= ChartboostContext.class.getSimpleName();
	

	/**
	 * Constructor
	 */
	public ChartboostContext()
	{
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener(this);
		_aaw.addActivityStateChangeListner(this);
	}
	
	
	/*
	 *	Dispose
	 */
	@Override
	public void dispose()
	{
		// The null checks make a second dispose call do nothing. Afterwards both fields are null,
		// so a late callback finds no controller.
		if (_aaw != null)
		{
			_aaw.removeActivityResultListener( this );
			_aaw.removeActivityStateChangeListner( this );
			_aaw = null;
		}
		
		if (_controller != null)
		{
			_controller.dispose();
			_controller = null;
		}
	}
	
	
	
	/*
	 *	Functions
	 */	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A new map and new function objects are built on each call. The keys are the names the
		// ActionScript side passes when calling into the extension.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put( "isSupported",			new IsSupportedFunction() );
		functions.put( "version",				new VersionFunction() );
		functions.put( "implementation",		new ImplementationFunction() );
		return functions;
	}
	
	public ChartboostController controller()
	{
		// The first call, for example from VersionFunction, creates the controller, and lifecycle
		// forwarding starts only from then.
		if (_controller == null)
		{
			_controller = new ChartboostController( this );
		}
		return _controller;
	}
	
	
	
	
	

/// ACTIVITY RESULT LISTENER
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if (_controller != null) 
		{
			_controller.onActivityResult( requestCode, resultCode, data );
		}
	}
	
	
	

/// ACTIVIY STATE CHANGE LISTENER
	
	@Override
	public void onActivityStateChanged( AndroidActivityWrapper.ActivityState newState ) 
	{
		if (_controller != null)
		{
			// Only the six listed states are forwarded; any other state falls to the default
			// branch and is ignored.
			switch (newState)
			{
				default:
					break;
				case STARTED:
					_controller.onStart();
					break;
				case PAUSED:
					_controller.onPause();
					break;

				case RESTARTED:
					_controller.onRestart();
					break;
				case STOPPED:
					_controller.onStop();
					break;
				case RESUMED:
					_controller.onResume();
					break;

				case DESTROYED:
					_controller.onDestroy();
					break;
			}
		}
	}
	

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		if (_controller != null)
		{
			_controller.onConfigurationChanged( newConfig );
		}
	}	

	
	
	
	/**
	 * Dispatches events asynchronously, ignoring any failure
	 * @param type		EventType
	 * @param data		Event Data
	 */
	@Override
	public void dispatchEvent(String type, String data)
	{
		try
		{
			// The event is queued for the runtime asynchronously, and any exception is swallowed
			// so dispatch never throws to the caller.
			dispatchStatusEventAsync( type, data );
		}
		catch (Exception e) {}
	}
	
	
	
	
	
	
	private AndroidActivityWrapper		_aaw;
	private ChartboostController		_controller = null;
	
}
