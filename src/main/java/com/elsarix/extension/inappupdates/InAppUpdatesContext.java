/*
 * Bridges the AIR runtime and the in-app update controller. The runtime calls the functions
 * registered in getFunctions, and those reach the single controller that controller() builds on
 * first use. The context subscribes itself to the AIR activity wrapper for activity results,
 * lifecycle changes and configuration changes, then passes each callback on to its list of
 * ActivityStateListener objects. The controller joins that list when it is built. Results flow
 * back to ActionScript as status events through dispatchEvent, and dispose unhooks from the
 * wrapper before it disposes the controller.
 */
package com.elsarix.extension.inappupdates;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.inappupdates.controller.InAppUpdatesController;
import com.elsarix.extension.inappupdates.functions.CompleteUpdateFunction;
import com.elsarix.extension.inappupdates.functions.GetAppUpdateInfoFunction;
import com.elsarix.extension.inappupdates.functions.ImplementationFunction;
import com.elsarix.extension.inappupdates.functions.IsSupportedFunction;
import com.elsarix.extension.inappupdates.functions.StartUpdateFlowForResultFunction;
import com.elsarix.extension.inappupdates.functions.VersionFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InAppUpdatesContext
        extends FREContext
        implements IActivityResultExtensionContext,
                   ActivityResultCallback,
                   StateChangeCallback
{
    
    /*	--------------------------------------------------------------------------------------------
        PROPERTIES
        --------------------------------------------------------------------------------------------  */
    
    public static final String TAG = "InAppUpdatesContext";
    
    
    /**
     * Created on the first call to controller() and disposed with this context; null until then.
     */
    private InAppUpdatesController    _controller = null;
    
    private AndroidActivityWrapper _aaw;
    /**
     * Listeners that receive forwarded activity callbacks; registerActivityStateListener keeps
     * this list free of duplicates.
     */
    private ArrayList<ActivityStateListener> _listeners;
    
    
    
    
    /*	--------------------------------------------------------------------------------------------
        CONSTRUCTOR
        --------------------------------------------------------------------------------------------  */
    
    public InAppUpdatesContext()
    {
        // Subscribing at construction means activity results and lifecycle changes start reaching
        // this context before any controller exists; they go only to whatever listeners are
        // registered at the time.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
        _listeners = new ArrayList<ActivityStateListener>();
        
    }
    
    
    
    @Override
    public void dispose()
    {
        // Listeners are dropped before the wrapper subscription is removed; each null check lets
        // dispose run a second time without throwing.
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
        // The controller is disposed last, after it can no longer receive forwarded callbacks.
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
        
    }
    
    
    
    
    
    /*	--------------------------------------------------------------------------------------------
        METHODS		
        --------------------------------------------------------------------------------------------  */
    
    
    
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Keys are the names the ActionScript side uses to call native code; a fresh map and fresh
        // function objects are built on each call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
        functionMap.put( "isSupported", new IsSupportedFunction() );
        functionMap.put( "version", new VersionFunction() );
        functionMap.put( "implementation", new ImplementationFunction() );
        functionMap.put( "getAppUpdateInfo", new GetAppUpdateInfoFunction() );
        functionMap.put( "startUpdateFlowForResult", new StartUpdateFlowForResultFunction() );
        functionMap.put( "completeUpdate", new CompleteUpdateFunction() );
        
        return functionMap;
    }
    
    
    /**
     * Builds the one controller for this context on first use and registers it as a listener, so
     * later activity results and state changes reach it; later calls return the same instance.
     */
    public InAppUpdatesController controller()
    {
        if (_controller == null)
        {
            _controller = new InAppUpdatesController( this );
            registerActivityStateListener( _controller );
        }
        return _controller;
    }
    
    
    
    /*	--------------------------------------------------------------------------------------------
        EVENT HANDLERS		
        --------------------------------------------------------------------------------------------  */
    
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Each registered listener receives every result in registration order; no filtering by
        // requestCode happens here.
        for (ActivityStateListener listener : _listeners)
        {
            listener.onActivityResult( requestCode, resultCode, data );
        }
    }
    
    
    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        for (ActivityStateListener listener : _listeners)
        {
            // Maps the wrapper's state to the matching listener callback; a state with no case
            // here reaches no listener.
            switch (state)
            {
                case STARTED:
                    listener.onStart();
                    break;
                case STOPPED:
                    listener.onStop();
                    break;
                case PAUSED:
                    listener.onPause();
                    break;
                case RESTARTED:
                    listener.onRestart();
                    break;
                case DESTROYED:
                    listener.onDestroy();
                    break;
                case RESUMED:
                    listener.onResume();
                    break;
            }
        }
    }
    
    
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // Configuration changes go to every listener unchanged.
        for (ActivityStateListener listener : _listeners)
        {
            listener.onConfigurationChanged( newConfig );
        }
    }
    
    
    
    
    /*	--------------------------------------------------------------------------------------------
        UTILITY MEHTODS		
        --------------------------------------------------------------------------------------------  */
    
    
    @Override
    public void dispatchEvent( String code, String data )
    {
        // Status events are sent asynchronously to the ActionScript side; any exception from
        // sending is discarded, so callers get no error.
        try
        {
            dispatchStatusEventAsync( code, data );
        }
        catch (Exception e)
        {
            
        }
    }
    
    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        try
        {
            // Launches from the AIR activity, so the result returns through the wrapper
            // subscription to onActivityResult above.
            getActivity().startActivityForResult( intent, requestCode );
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
            // Checking contains first keeps a listener from being registered twice, and so from
            // getting each callback twice.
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
            // Removing a listener that was never registered does nothing.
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
