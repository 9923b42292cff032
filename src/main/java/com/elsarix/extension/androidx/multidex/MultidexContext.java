/*
 * Connects the multidex extension's AIR native context to Android activity events. It subscribes
 * to the shared activity wrapper on construction and unsubscribes in dispose. Results, lifecycle
 * states and configuration changes go straight to a single lazily created controller rather than
 * to a listener list. Events that arrive before controller() is first called are dropped.
 * getFunctions exposes three named functions to the ActionScript side.
 */
package com.elsarix.extension.androidx.multidex;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.androidx.multidex.controller.MultiDexController;
import com.elsarix.extension.androidx.multidex.functions.ImplementationFunction;
import com.elsarix.extension.androidx.multidex.functions.IsSupportedFunction;
import com.elsarix.extension.androidx.multidex.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class MultidexContext    extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String      TAG             = "MultidexContext";

    public static final String      VERSION         = "1.0";
    public static final String      IMPLEMENTATION  = "Android";


    //
    //  Constructor / Destructor
    //

    public MultidexContext( )
    {
        // Registers for result and state callbacks on the shared wrapper; dispose removes both
        // registrations.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener(this);
        _aaw.addActivityStateChangeListner(this);
    }


    @Override
    public void dispose( )
    {
        // Fields are nulled after release, so repeated dispose calls do nothing further.
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener(this);
            _aaw.removeActivityStateChangeListner(this);
            _aaw = null;
        }
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
    }



    //
    //  FUNCTIONS
    //

    @Override
    public Map<String, FREFunction> getFunctions( )
    {
        // A fresh map and fresh function objects are built on each call, keyed by the names the
        // ActionScript side calls.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "isSupported",           new IsSupportedFunction() );
        functions.put( "version",               new VersionFunction() );
        functions.put( "implementation",        new ImplementationFunction() );

        return functions;
    }



    //
    //  CONTROLLER
    //

    private MultiDexController _controller = null;

    public MultiDexController controller( )
    {
        // Unlike a listener list, the controller is never registered anywhere; it is reached only
        // through the null-checked forwards below, and later calls return the same instance.
        if (_controller == null)
        {
            _controller = new MultiDexController(this);
        }
        return _controller;
    }



    //
    //  ACTIVITY STATE LISTENER
    //

    private AndroidActivityWrapper  _aaw;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that arrive before controller() has been called are discarded, not queued.
        if (_controller != null)
        {
            _controller.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state)
    {
        if (_controller != null)
        {
            // Each state maps to one controller method and unlisted states are ignored; for
            // example RESUMED calls onResume.
            switch (state)
            {
                case STARTED:
                    _controller.onStart();
                    break;
                case STOPPED:
                    _controller.onStop();
                    break;
                case PAUSED:
                    _controller.onPause();
                    break;
                case RESTARTED:
                    _controller.onRestart();
                    break;
                case DESTROYED:
                    _controller.onDestroy();
                    break;
                case RESUMED:
                    _controller.onResume();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (_controller != null)
        {
            // Configuration changes are likewise dropped while no controller exists.
            _controller.onConfigurationChanged(newConfig);
        }
    }



    //
    //  UTILITY
    //

    @Override
    public void dispatchEvent(final String code, final String data)
    {
        try
        {
            // Dispatch failures are swallowed silently, so a lost event leaves no trace.
            dispatchStatusEventAsync( code, data );
        }
        catch (Exception e)
        {
        }
    }

}
