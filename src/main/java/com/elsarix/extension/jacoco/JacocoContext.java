/*
 * Connects an Adobe AIR native extension context to Android activity callbacks. The constructor
 * registers this context with the shared AndroidActivityWrapper. Each activity result, lifecycle
 * change or configuration change the wrapper reports is then passed on to every
 * ActivityStateListener in _listeners. controller() creates the JacocoController on first use and
 * adds it to that list, so it receives the same callbacks. dispose() empties the list, unregisters
 * from the wrapper and disposes the controller.
 */
package com.elsarix.extension.jacoco;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.jacoco.controller.JacocoController;
import com.elsarix.extension.jacoco.functions.ImplementationFunction;
import com.elsarix.extension.jacoco.functions.IsSupportedFunction;
import com.elsarix.extension.jacoco.functions.VersionFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JacocoContext extends FREContext implements IActivityResultExtensionContext, ActivityResultCallback, StateChangeCallback {

	public static final String TAG = "JacocoContext";

	// Native interface
	////////////////////////////////////////////////////////////////////////

    private AndroidActivityWrapper _aaw;
    /**
     * Receivers of the forwarded callbacks. registerActivityStateListener keeps duplicates out,
     * and the field is null after dispose().
     */
    private ArrayList<ActivityStateListener> _listeners;


	// Constructor and setup
	////////////////////////////////////////////////////////////////////////

	public JacocoContext()																							
	{
		// Subscribes this context to both result and state-change callbacks on the wrapper;
		// dispose() removes both subscriptions.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener(this);
        _aaw.addActivityStateChangeListner(this);
        _listeners = new ArrayList<ActivityStateListener>();
	}


	
	@Override
	public void dispose()
	{
        // Once the list is null, a later register or unregister call throws inside its try block,
        // and the exception is only printed.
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
		// A new map is built on every call; its keys are the names the AIR side uses to call each
		// function.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("isSupported", new IsSupportedFunction());
		functionMap.put("version", new VersionFunction());
        functionMap.put("implementation", new ImplementationFunction());
		return functionMap;
	}


	
	// Controller
	///////////////////////////////////////////////////////////////////////////
	
	private JacocoController _controller = null;
    
    


	public JacocoController controller() {
		// The controller is built once and registered as a listener at that moment, so later calls
		// return the same instance without registering it twice.
		if (_controller == null) {
			_controller = new JacocoController( this );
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
            // The switch is evaluated again for each listener; any state not named in it produces
            // no call.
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
            // Exceptions from the asynchronous dispatch are caught and dropped, so a failed event
            // is lost without trace.
            dispatchStatusEventAsync(code, data);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Launched from the AIR activity; the result is expected to return through
            // onActivityResult, which this context receives as a registered
            // ActivityResultCallback.
            getActivity().startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerActivityStateListener(ActivityStateListener listener) {
        try {
            // The contains check stores each listener at most once, so registering the same
            // controller twice leaves one entry.
            if (!_listeners.contains(listener))
                _listeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterActivityStateListener(ActivityStateListener listener) {
        try {
            // Only a listener already in the list is removed; an unknown listener is ignored.
            if (_listeners.contains(listener))
                _listeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
