/*
 * Native context of the ironSource extension: it maps ActionScript function names to FREFunction
 * objects, creates one IronSourceController on demand, and passes the AIR activity's results,
 * lifecycle states and configuration changes on to it. It registers with the
 * AndroidActivityWrapper when constructed and unregisters on dispose. Until controller() is first
 * called every forwarded callback is dropped, since there is no controller to receive it.
 */
package com.elsarix.extension.ironsource;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.controller.IronSourceController;
import com.elsarix.extension.ironsource.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.functions.SetUserIdFunction;
import com.elsarix.extension.ironsource.functions.VersionFunction;
import com.elsarix.extension.ironsource.functions.interstitials.IsInterstitialReadyFunction;
import com.elsarix.extension.ironsource.functions.interstitials.LoadInterstitialFunction;
import com.elsarix.extension.ironsource.functions.interstitials.ShowInterstitialFunction;
import com.elsarix.extension.ironsource.functions.rewardedvideo.IsRewardedVideoAvailableFunction;
import com.elsarix.extension.ironsource.functions.rewardedvideo.IsRewardedVideoCappedForPlacementFunction;
import com.elsarix.extension.ironsource.functions.rewardedvideo.ShowRewardedVideoFunction;

import java.util.HashMap;
import java.util.Map;

public class IronSourceContext extends FREContext implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	public static final String IMPLEMENTATION	= "Android";
	public static final String VERSION			= "1.0";
	
	public static final String TAG			= IronSourceContext.class.getSimpleName();
	

	/**
	 * Constructor
	 */
	public IronSourceContext()
	{
		// Listeners are added as the context is built, so results and state changes reach it from
		// then until dispose.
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
		// Both fields are cleared, so a second dispose finds them null and does nothing.
		if (_aaw != null)
		{
			_aaw.removeActivityResultListener( this );
			_aaw.removeActivityStateChangeListner( this );
			_aaw = null;
		}
		
		if (_controller != null)
		{
			_controller.dispose();
			// With the field cleared, a later controller() call would build a new controller.
			_controller = null;
		}
	}
	
	
	
	/*
	 *	Functions
	 */	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The sub-package of each ad function is the prefix of its name.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		// Keys are the names the ActionScript side calls; each context gets its own function
		// objects.
		functions.put( "isSupported",			new IsSupportedFunction() );
		functions.put( "version",				new VersionFunction() );
		functions.put( "implementation",		new ImplementationFunction() );
		functions.put( "setUserId",				new SetUserIdFunction() );
		
		functions.put( "interstitials_isInterstitialReady",	new IsInterstitialReadyFunction() );
		functions.put( "interstitials_loadInterstitial",	new LoadInterstitialFunction() );
		functions.put( "interstitials_showInterstitial",	new ShowInterstitialFunction() );
		
		functions.put( "rewardedVideo_isRewardedVideoAvailable",			new IsRewardedVideoAvailableFunction() );
		functions.put( "rewardedVideo_isRewardedVideoCappedForPlacement",	new IsRewardedVideoCappedForPlacementFunction() );
		functions.put( "rewardedVideo_showRewardedVideo",					new ShowRewardedVideoFunction() );
		return functions;
	}
	
	public IronSourceController controller()
	{
		// Built on the first call and returned unchanged after that until dispose clears it.
		if (_controller == null)
		{
			_controller = new IronSourceController( this );
		}
		return _controller;
	}
	
	
	
	
	

/// ACTIVITY RESULT LISTENER
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Request codes are not filtered here; the controller receives every result once it
		// exists.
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
			// default is listed first but the switch still matches the named cases; any other
			// state is ignored.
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
		// Configuration changes too are dropped while no controller exists.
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
			dispatchStatusEventAsync( type, data );
		}
		catch (Exception e) {}
	}
	
	
	
	
	
	
	/**
	 * Kept so dispose can remove exactly the listeners the constructor added.
	 */
	private AndroidActivityWrapper		_aaw;
	/**
	 * Null until controller() first runs and again after dispose.
	 */
	private IronSourceController		_controller = null;
	
}
