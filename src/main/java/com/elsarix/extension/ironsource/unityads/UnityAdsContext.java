/*
 * Acts as the native extension context that exposes three AIR-callable functions and relays
 * Android activity events to a `UnityAdsController`. The constructor subscribes to activity-result
 * and state-change callbacks. Each callback forwards only if the controller has already been
 * created by `controller()`, so events arriving before first use are dropped. `dispose`
 * unsubscribes both listeners and disposes the controller, nulling each field so that a second
 * `dispose` does nothing.
 */
package com.elsarix.extension.ironsource.unityads;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.unityads.controller.UnityAdsController;
import com.elsarix.extension.ironsource.unityads.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.unityads.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.unityads.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class UnityAdsContext	
            extends FREContext 
    implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String TAG      = "UnityAdsContext";
    /**
     * Returned to AIR by `ImplementationFunction`.
     */
    public static final String IMPLEMENTATION = "Android";
    public static final String VERSION        = "1.0";


    /**
     * Set in the constructor and cleared in `dispose`. Null means the listeners have been removed.
     */
    private AndroidActivityWrapper _aaw                         = null;
    /**
     * Null until the first `controller()` call, and null again after `dispose`.
     */
    private UnityAdsController     _controller                  = null;



    public UnityAdsContext( )
    {
        // Registering at construction keeps this context receiving activity callbacks until
        // `dispose` removes it.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
    }


    /**
     * Clean up the extension context: removes the activity listeners
     * and disposes the controller.
     */
    @Override
    public void dispose( )
    {
        // Removing both listeners before nulling the wrapper stops callbacks from reaching a
        // disposed context.
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

        // Disposing and nulling the controller makes later lifecycle callbacks no-ops, unless
        // `controller()` is called again and builds a new one.
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
    }


    /**
     * Dispatch a status event to AIR, ignoring any failure
     *
     * @param type  event type
     * @param value event data
     */
    @Override
    public void dispatchEvent( String type, String value )
    {
        try
        {
            this.dispatchStatusEventAsync( type, value );
        }
        catch (Exception e)
        {
        }
    }


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map is built on each call. The keys are the names AIR code uses to invoke these
        // functions.
        Map<String, FREFunction> functions = new HashMap<>();

        functions.put( "isSupported",                   new IsSupportedFunction() );
        functions.put( "version",                       new VersionFunction() );
        functions.put( "implementation",        		new ImplementationFunction() );


        return functions;
    }


    /**
     * Builds the controller on first use and passes it this context. After `dispose`, a later call
     * creates a fresh controller.
     */
    public UnityAdsController controller()
    {
        if (_controller == null)
        {
            _controller = new UnityAdsController( this );
        }
        return _controller;
    }


    //
    //  Lifecycle functions
    //

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Results that arrive before the controller exists are not stored or replayed.
        if (_controller != null)
        {
            _controller.onActivityResult( requestCode, resultCode, intent );
        }
    }


    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state)
    {
        if (_controller != null)
        {
            // Each listed `ActivityState` maps to the lifecycle method of the same name. Any state
            // not listed falls through the switch with no action.
            switch (state)
            {
                case STARTED:
                    _controller.onStart();
                    break;
                case RESUMED:
                    _controller.onResume();
                    break;
                case PAUSED:
                    _controller.onPause();
                    break;
                case STOPPED:
                    _controller.onStop();
                    break;
                case DESTROYED:
                    _controller.onDestroy();
                    break;
                case RESTARTED:
                    _controller.onRestart();
                    break;
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Configuration changes are likewise forwarded only to an existing controller.
        if (_controller != null)
        {
            _controller.onConfigurationChanged( newConfig );
        }
    }


}
