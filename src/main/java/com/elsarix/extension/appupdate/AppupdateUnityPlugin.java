/*
 * Unity counterpart of the AIR context. A singleton creates the same AppupdateController and keeps
 * a list of activity listeners. Activity results are forwarded to those listeners, and controller
 * events are sent to Unity as JSON messages. instance() creates the plugin and publishes it as
 * Appupdate.context. Activities started for a result are launched through DispatchActivity with
 * this plugin set as its result handler, and their results arrive here through onActivityResult.
 * Only results are forwarded here, not lifecycle state changes.
 */
package com.elsarix.extension.appupdate;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.appupdate.controller.AppupdateController;
import com.elsarix.extension.appupdate.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppupdateUnityPlugin implements IActivityResultExtensionContext, IActivityResultHandler 
{

	//////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTANTS
    //  
    
    private static final String TAG = AppupdateUnityPlugin.class.getSimpleName();
    
    
	//////////////////////////////////////////////////////////////////////////////////////////
    //  SINGLETON
    //  
    
    private static AppupdateUnityPlugin	_instance = null;
	
	public static AppupdateUnityPlugin instance()
	{
		if (_instance == null)
		{
			_instance = new AppupdateUnityPlugin();
    		// The instance is published as Appupdate.context as soon as it is created.
    		Appupdate.context = _instance;
		}
		return _instance;
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  VARIABLES
    //  
	
	private AppupdateController _controller = null;

	/**
	 * This list is initialized at its declaration because field initializers run before the
	 * constructor body, and controller() registers into the list from the constructor.
	 */
	private ArrayList<ActivityStateListener> 	_listeners = new ArrayList<ActivityStateListener>();
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTOR
    //  
	
	public AppupdateUnityPlugin( )
    {
		// The controller is created eagerly, so it is registered before any activity result can
		// arrive.
		controller();
    }
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  CONTROLLER
    
    private AppupdateController controller( )
	{
		if (_controller == null)
		{
			_controller = new AppupdateController( this );
			registerActivityStateListener( _controller );
		}
		return _controller;
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  PROPERTIES
    //  

	/**
	 * General information about the status of the library
	 */
	
	public static boolean isSupported( )
	{
		Logger.d( TAG, "isSupported()" );
		// isSupported is static and goes through instance(), so calling it creates the singleton
		// if needed.
		return instance().controller().isSupported();
	}
	
	public String implementation( )
	{
		Logger.d( TAG, "implementation()" );
		return Appupdate.IMPLEMENTATION;
	}
	
	public String version( )
	{
		Logger.d( TAG, "version()" );
        return Appupdate.VERSION;
	}

	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  Unity Callbacks
    //
	
	@Override
	public void dispatchEvent( String type, String data )
	{
		JSONObject json = new JSONObject();
		try 
		{
			// Null arguments become empty strings, so both keys are always present;
			// dispatchEvent("x", null) sends {"code":"x","data":""}.
			json.put( "code", (type == null) ? "" : type );
			json.put( "data", (data == null) ? "" : data );

			// The message goes to the Unity object "com.elsarix.Appupdate" and its "Dispatch"
			// method, so those names must match on the Unity side.
			UnityPlayer.UnitySendMessage("com.elsarix.Appupdate", "Dispatch", json.toString() );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
    
	@Override
	public Activity getActivity()
	{
		return UnityPlayer.currentActivity;
	}
    
	@Override
	public void startActivityForResult( Intent intent, int requestCode )
	{
		try
		{
			// The static result handler is set to this plugin before launching, so
			// DispatchActivity returns the result here; each call overwrites the previous handler.
			DispatchActivity.resultHandler = this;
			Intent i = new Intent( getActivity(), DispatchActivity.class );
			// The target intent and the request code are passed as extras for DispatchActivity to
			// use when it launches the target.
			i.putExtra( Intent.EXTRA_INTENT, intent );
			i.putExtra( "extraRequestCode", requestCode );
			getActivity().startActivity( i );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
	@Override
	public void registerActivityStateListener( ActivityStateListener listener )
	{
		try
		{
			if (!_listeners.contains( listener ))
			{
				_listeners.add( listener );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
	@Override
	public void unregisterActivityStateListener( ActivityStateListener listener )
	{
		try
		{
			if (_listeners.contains( listener ))
			{
				_listeners.remove( listener );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// A Throwable from a listener is printed and not propagated, but the listeners after
			// it are skipped for that result.
			for (ActivityStateListener l : _listeners)
			{
				l.onActivityResult( requestCode, resultCode, data );
			}	
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
		
}
