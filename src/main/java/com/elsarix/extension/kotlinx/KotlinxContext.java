/*
 * Routes Android activity events from an Adobe AIR native extension context to a list of
 * listeners. The constructor registers the context with the shared AndroidActivityWrapper. From
 * then on, results, lifecycle states and configuration changes are each forwarded to every
 * ActivityStateListener held in _listeners. controller() builds the KotlinxController on demand
 * and registers it in that list, so it receives the forwarded events. dispose() releases the list,
 * the wrapper subscriptions and the controller in that order.
 */
package com.elsarix.extension.kotlinx;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.kotlinx.controller.KotlinxController;
import com.elsarix.extension.kotlinx.functions.ImplementationFunction;
import com.elsarix.extension.kotlinx.functions.IsSupportedFunction;
import com.elsarix.extension.kotlinx.functions.VersionFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KotlinxContext extends FREContext implements IActivityResultExtensionContext, ActivityResultCallback, StateChangeCallback {

	public static final String TAG = "KotlinxContext";

	// Native interface
	////////////////////////////////////////////////////////////////////////

    private AndroidActivityWrapper _aaw;
    /**
     * Listeners the callbacks are forwarded to. Registration prevents duplicates, and dispose()
     * sets the field to null.
     */
    private ArrayList<ActivityStateListener> _listeners;


	// Constructor and setup
	////////////////////////////////////////////////////////////////////////

	public KotlinxContext()
	{
		// Registers for activity results and state changes on the wrapper; both registrations are
		// removed again in dispose().
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener(this);
        _aaw.addActivityStateChangeListner(this);
        _listeners = new ArrayList<ActivityStateListener>();
	}



	@Override
	public void dispose()
	{
        // With the list set to null, any later register or unregister call fails inside its try
        // block, and the exception is only printed.
        if (_listeners != null) {
            _listeners.clear();
            _listeners = null;
        }
		if (_aaw != null) {
            _aaw.removeActivityResultListener(this);
            _aaw.removeActivityStateChangeListner(this);
            _aaw = null;
        }
        if (_controller != null) {
            _controller.dispose();
            _controller = null;
        }
	}



	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The map is rebuilt on each call; its keys name the functions as the AIR side calls them.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("isSupported", new IsSupportedFunction());
		functionMap.put("version", new VersionFunction());
        functionMap.put("implementation", new ImplementationFunction());
		return functionMap;
	}



	// Controller
	///////////////////////////////////////////////////////////////////////////

	private KotlinxController _controller = null;


	public KotlinxController controller() {
		// Lazily built and registered once, so repeated calls share one controller and one list
		// entry.
		if (_controller == null) {
			_controller = new KotlinxController( this );
            registerActivityStateListener(_controller);
		}
		return _controller;
	}

    //
    //  Event Handlers
    //

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (ActivityStateListener listener : _listeners) {
            listener.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState activityState) {
        for (ActivityStateListener listener : _listeners) {
            // Each known state selects one listener method; a state not listed in the switch
            // causes no call.
            switch (activityState)
            {
                case STARTED:   listener.onStart();   break;
                case STOPPED:   listener.onStop();    break;
                case PAUSED:    listener.onPause();   break;
                case RESTARTED: listener.onRestart(); break;
                case DESTROYED: listener.onDestroy(); break;
                case RESUMED:   listener.onResume();  break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        for (ActivityStateListener listener : _listeners) {
            listener.onConfigurationChanged(configuration);
        }
    }


    //
    //  IActivityResultExtensionContext Implementation
    //

    @Override
	public void dispatchEvent(String code, String data)
	{
		try
		{
			// Failures of the asynchronous dispatch are caught and ignored, so such an event never
			// arrives.
			dispatchStatusEventAsync(code, data);
		}
		catch (Exception e)
		{
		}
	}


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Started from the AIR activity; the result should return through onActivityResult,
            // because this context is a registered result callback on the wrapper.
            getActivity().startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void registerActivityStateListener(ActivityStateListener listener) {
        try {
            // The contains guard keeps a single entry per listener even if it is registered
            // repeatedly.
            if (!_listeners.contains(listener))
                _listeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterActivityStateListener(ActivityStateListener listener) {
        try {
            // Only an existing entry is removed; unregistering an unknown listener does nothing.
            if (_listeners.contains(listener))
                _listeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
