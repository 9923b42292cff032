/*
 * Connects the AIR runtime to the ad-quality controller. ActionScript calls arrive through the
 * functions returned by getFunctions and reach a controller that controller() builds on demand.
 * The context registers with the AIR activity wrapper and relays activity results, lifecycle
 * changes and configuration changes to its registered ActivityStateListener objects, including the
 * controller once it exists. Native code reports back through dispatchEvent as asynchronous status
 * events, and dispose detaches from the wrapper before it releases the controller.
 */
package com.elsarix.extension.ironsource.adqualitysdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.ironsource.adqualitysdk.controller.AdQualitySDKController;
import com.elsarix.extension.ironsource.adqualitysdk.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.adqualitysdk.functions.InitialiseFunction;
import com.elsarix.extension.ironsource.adqualitysdk.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.adqualitysdk.functions.VersionFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdQualitySDKContext
        extends FREContext
        implements IActivityResultExtensionContext,
                   ActivityResultCallback,
                   StateChangeCallback
{
    
    /*	--------------------------------------------------------------------------------------------
        PROPERTIES
        --------------------------------------------------------------------------------------------  */
    
    public static final String TAG = "AdQualitySDKContext";
    
    
    /**
     * Null until controller() first runs; released in dispose.
     */
    private AdQualitySDKController    _controller = null;
    
    private AndroidActivityWrapper _aaw;
    /**
     * Targets of relayed activity callbacks, with no duplicates.
     */
    private ArrayList<ActivityStateListener> _listeners;
    
    
    
    
    /*	--------------------------------------------------------------------------------------------
        CONSTRUCTOR
        --------------------------------------------------------------------------------------------  */
    
    public AdQualitySDKContext()
    {
        // The context subscribes as soon as it is built, so callbacks start flowing before a
        // controller is created; until then the listener list is empty and they go nowhere.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
        _listeners = new ArrayList<ActivityStateListener>();
        
    }
    
    
    
    @Override
    public void dispose()
    {
        // Each step is guarded by a null check, so a second dispose finds nothing to release.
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
        // Released only after the wrapper subscription is removed.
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
        // Names here must match those the ActionScript side calls; a new map is built on each
        // call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
        functionMap.put( "isSupported", new IsSupportedFunction() );
        functionMap.put( "version", new VersionFunction() );
        functionMap.put( "implementation", new ImplementationFunction() );
        functionMap.put( "initialise", new InitialiseFunction() );
        
        return functionMap;
    }
    
    
    /**
     * Builds the controller once, adds it to the listener list, and returns the same instance on
     * every later call.
     */
    public AdQualitySDKController controller()
    {
        if (_controller == null)
        {
            _controller = new AdQualitySDKController( this );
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
        // Results are relayed unfiltered to every listener, in the order the listeners registered.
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
            // One callback for each recognised state; states outside these six cases are ignored.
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
        // Relays the new configuration to each listener.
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
        try
        {
            // Queues the event for the ActionScript side; exceptions are swallowed, so a failed
            // dispatch never reaches the caller.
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
            // subscription to onActivityResult.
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
            // Adding a listener that is already in the list does nothing, so it cannot receive
            // callbacks twice.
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
            // Listeners that are not in the list are ignored.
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
