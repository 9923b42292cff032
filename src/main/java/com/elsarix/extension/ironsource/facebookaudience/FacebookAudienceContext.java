/*
 * Native context for the Facebook Audience part of the extension. On construction it subscribes to
 * the AIR activity wrapper for activity results and lifecycle state changes. getFunctions exposes
 * the native functions that script code can call. A FacebookAudienceController is created lazily
 * on first use, and activity callbacks are forwarded to it only once it exists. dispose
 * unsubscribes from the wrapper and disposes the controller, and dispatchEvent is the path by
 * which the controller sends events back.
 */
package com.elsarix.extension.ironsource.facebookaudience;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.facebookaudience.controller.FacebookAudienceController;
import com.elsarix.extension.ironsource.facebookaudience.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.facebookaudience.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.facebookaudience.functions.VersionFunction;
import com.elsarix.extension.ironsource.facebookaudience.functions.adsettings.SetAdvertiserTrackingEnabledFunction;
import com.elsarix.extension.ironsource.facebookaudience.functions.adsettings.SetDataProcessingOptionsFunction;

import java.util.HashMap;
import java.util.Map;

public class FacebookAudienceContext
        extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String TAG = "FacebookAudienceContext";


    public FacebookAudienceContext()
    {
        // The wrapper is captured so that dispose can unregister the same listeners added here.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener(this);
        _aaw.addActivityStateChangeListner(this);
    }


    @Override
    public void dispose()
    {
        // The null checks let dispose run more than once without failing.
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


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A fresh map with new function instances is built on every call, and the keys are the
        // names the script side calls.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("isSupported", new IsSupportedFunction());
        functions.put("version", new VersionFunction());
        functions.put("implementation", new ImplementationFunction());

        functions.put("adSettings_setDataProcessingOptions", new SetDataProcessingOptionsFunction());
        functions.put("adSettings_setAdvertiserTrackingEnabled", new SetAdvertiserTrackingEnabledFunction());


        return functions;
    }


    /**
     * Creates the controller on first use and returns the same instance afterwards, until dispose
     * clears it.
     */
    public FacebookAudienceController controller()
    {
        if (_controller == null)
        {
            _controller = new FacebookAudienceController(this);
        }
        return _controller;
    }


    //
    // LISTENERS
    //

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Activity results that arrive before controller() has been called are dropped.
        if (_controller != null)
        {
            _controller.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        if (_controller != null)
        {
            // Any state not listed in the cases is ignored.
            switch (state)
            {
                case STARTED:
                {
                    _controller.onStart();
                }
                break;

                case STOPPED:
                {
                    _controller.onStop();
                }
                break;

                case PAUSED:
                {
                    _controller.onPause();
                }
                break;

                case RESTARTED:
                {
                    _controller.onRestart();
                }
                break;

                case DESTROYED:
                {
                    _controller.onDestroy();
                }
                break;

                case RESUMED:
                {
                    _controller.onResume();
                }
                break;
            }
        }
    }


    @Override
    public void onConfigurationChanged( Configuration configuration )
    {
        if (_controller != null)
        {
            _controller.onConfigurationChanged(configuration);
        }
    }


    /**
     * Dispatches the status event asynchronously
     */
    @Override
    public void dispatchEvent( final String code, final String level )
    {
        try
        {
            // Exceptions from dispatching are caught and discarded, so callers never see a
            // failure.
            dispatchStatusEventAsync(code, level);
        } catch (Exception e)
        {
        }
    }


    private AndroidActivityWrapper        _aaw;
    private FacebookAudienceController    _controller = null;

    /**
     * The value returned to script code by ImplementationFunction.
     */
    public static final String IMPLEMENTATION = "Android";
    public static final String VERSION = "1.0";
}
