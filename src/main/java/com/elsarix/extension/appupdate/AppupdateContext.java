/*
 * Adobe AIR extension context for the app update extension. Construction registers it with AIR's
 * activity wrapper for activity results and lifecycle changes. Each received event is forwarded to
 * every registered ActivityStateListener. The controller is created lazily by controller(), which
 * also registers it as one of those listeners. dispose() unregisters from the wrapper, drops the
 * listeners and disposes the controller, so it has to be the last call on the context.
 */
package com.elsarix.extension.appupdate;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.appupdate.controller.AppupdateController;
import com.elsarix.extension.appupdate.functions.ImplementationFunction;
import com.elsarix.extension.appupdate.functions.IsSupportedFunction;
import com.elsarix.extension.appupdate.functions.VersionFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppupdateContext extends FREContext implements IActivityResultExtensionContext, ActivityResultCallback, StateChangeCallback	
{

	//////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTANTS
    //  
    
    public static final String TAG = "AppupdateContext";
    
    
    
    //////////////////////////////////////////////////////////////////////////////////////////
    //  VARIABLES
    //  
	
	private AndroidActivityWrapper				_aaw;	
	/**
	 * Listeners that receive forwarded activity events; registerActivityStateListener keeps each
	 * listener in it at most once.
	 */
	private ArrayList<ActivityStateListener> 	_listeners;
	
	private AppupdateController _controller = null;
	
	
    
	//////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTOR
    //  
	
	@SuppressWarnings( "deprecation" )
    public AppupdateContext( )
    {
		// Registration happens at construction, so events that arrive before controller() is first
		// called are forwarded to an empty list.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener( this );
		_aaw.addActivityStateChangeListner( this );
		_listeners = new ArrayList<ActivityStateListener>();

    }
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  API
    //  
	
	@Override
	public void dispose( )
	{
		// Listeners are cleared before the controller is disposed, so nothing forwards events to a
		// controller that is being torn down.
		if (_listeners != null)
		{
			_listeners.clear();
			_listeners = null;
		}
		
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
	
	

	//////////////////////////////////////////////////////////////////////////////////////////
    //  FUNCTIONS
    //  
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The keys are the names ActionScript calls; a new map is built on every call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "isSupported", new IsSupportedFunction() );
		functionMap.put( "version", 	new VersionFunction() );
		functionMap.put( "implementation", new ImplementationFunction() );
		return functionMap;
	}
	

        
	//////////////////////////////////////////////////////////////////////////////////////////
    //  GETTERS AND SETTERS
    //  
	
	public AppupdateController controller( )
	{
		// The first call creates the controller and registers it for lifecycle events; later calls
		// return that same instance.
		if (_controller == null)
		{
			_controller = new AppupdateController( this );
			registerActivityStateListener( _controller );
		}
		return _controller;
	}
    
    
    
    //////////////////////////////////////////////////////////////////////////////////////////
    //  ACTIVITY
    //
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		for (ActivityStateListener l : _listeners)
		{
			l.onActivityResult( requestCode, resultCode, data );
		}
	}
	
	
	@Override
	public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
	{
		for (ActivityStateListener l : _listeners)
		{
			// Each wrapper state maps to one listener method; any state not listed here is ignored
			// through the default branch.
			switch (state)
			{
				case RESUMED:
				{
					l.onResume();
					break;
				}
				case PAUSED: 
				{
					l.onPause();
					break;
				}
				case STARTED:
				{
					l.onStart();
					break;
				}
				case STOPPED:
				{
					l.onStop();
					break;
				}
				case RESTARTED:
				{
					l.onRestart();
					break;
				}
				case DESTROYED:
				{
					l.onDestroy();
					break;
				}
				default:
				{
					break;
				}
			}
		}
	}
	

	@Override
	public void onConfigurationChanged( Configuration config )
	{
		for (ActivityStateListener l : _listeners)
		{
			l.onConfigurationChanged( config );
		}
	}

	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //
    //  IExtensionContext
    //
	
	@SuppressWarnings( "deprecation" )
	@Override
	public void dispatchEvent( String type, String data ) 
	{
		try
		{
			// Sends the event to the ActionScript side asynchronously; any exception is swallowed,
			// so a failed dispatch never reaches the caller.
			dispatchStatusEventAsync( type, data );
		}
		catch (Exception e)
		{
		}
	}
	
	@SuppressWarnings( "deprecation" )
	@Override
	public void startActivityForResult( Intent intent, int requestCode )
	{
		try
		{
			// The result comes back through the AIR wrapper's onActivityResult, which forwards it
			// to the listeners.
			getActivity().startActivityForResult( intent, requestCode );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings( "deprecation" )
	@Override
	public void registerActivityStateListener( ActivityStateListener listener )
	{
		try
		{
			// The contains check prevents duplicates, so a listener registered twice still gets
			// each event once.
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
	
	@SuppressWarnings( "deprecation" )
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
	

}
