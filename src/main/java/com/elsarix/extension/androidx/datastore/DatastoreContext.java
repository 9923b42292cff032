/*
 * Bridges an AIR native extension context to Android activity events for the datastore extension.
 * On construction it subscribes to the shared activity wrapper for activity results and lifecycle
 * changes. It then fans each callback out to a list of ActivityStateListeners in registration
 * order. The controller is created lazily and joins that list on first use. dispose unsubscribes
 * from the wrapper and releases the list and controller. getFunctions exposes three named
 * functions to the ActionScript side.
 */
package com.elsarix.extension.androidx.datastore;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.androidx.datastore.controller.DatastoreController;
import com.elsarix.extension.androidx.datastore.functions.ImplementationFunction;
import com.elsarix.extension.androidx.datastore.functions.IsSupportedFunction;
import com.elsarix.extension.androidx.datastore.functions.VersionFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatastoreContext    extends FREContext
        implements IActivityResultExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String      TAG             = "DatastoreContext";


    //
    //  Constructor / Destructor
    //

    public DatastoreContext( )
    {
        // Registers this context for both result and state callbacks on the shared wrapper; only
        // dispose removes them, so each constructed context keeps receiving callbacks until it is
        // disposed.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener(this);
        _aaw.addActivityStateChangeListner(this);
        // Starts empty, so activity callbacks arriving before controller() is first called reach
        // no one.
        _listeners = new ArrayList<ActivityStateListener>();
    }


    @Override
    public void dispose( )
    {
        // Nulling each field after release makes a second dispose call skip every block instead of
        // unregistering or disposing twice.
        if (_listeners != null)
        {
            _listeners.clear();
            _listeners = null;
        }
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
        // A new map with new function objects is built on every call; the string keys are the
        // names the ActionScript side uses to invoke them.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "isSupported",           new IsSupportedFunction() );
        functions.put( "version",               new VersionFunction() );
        functions.put( "implementation",        new ImplementationFunction() );

        return functions;
    }



    //
    //  CONTROLLER
    //

    private DatastoreController _controller = null;

    public DatastoreController controller( )
    {
        // Created on first call and registered as a listener at the same time, so the controller
        // only sees activity events from then on; later calls return the same instance.
        if (_controller == null)
        {
            _controller = new DatastoreController(this);
            registerActivityStateListener( _controller );
        }
        return _controller;
    }



    //
    //  ACTIVITY STATE LISTENER
    //

    private AndroidActivityWrapper  _aaw;
    private ArrayList<ActivityStateListener> _listeners;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Passes the request code, result code and intent unfiltered to every listener, so each
        // listener must check requestCode itself.
        for( ActivityStateListener listener : this._listeners )
        {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state)
    {
        for( ActivityStateListener listener : this._listeners )
        {
            // Each state maps to exactly one listener method, and unlisted states hit default and
            // are ignored; for example PAUSED calls onPause on each listener in registration
            // order.
            switch (state )
            {
                case DESTROYED:
                    listener.onDestroy();
                    break;
                case PAUSED:
                    listener.onPause();
                    break;
                case RESTARTED:
                    listener.onRestart();
                    break;
                case RESUMED:
                    listener.onResume();
                    break;
                case STARTED:
                    listener.onStart();
                    break;
                case STOPPED:
                    listener.onStop();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        for( ActivityStateListener listener : this._listeners )
        {
            listener.onConfigurationChanged(newConfig);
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
            // Any exception from dispatching is caught and dropped, so the caller gets no sign
            // that an event was lost.
            dispatchStatusEventAsync( code, data );
        }
        catch (Exception e)
        {
        }
    }


    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        try {
            // The request code passes through unchanged and the result later arrives through
            // onActivityResult, which fans it out to the listeners; exceptions are printed, not
            // rethrown.
            getActivity().startActivityForResult(intent, requestCode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void registerActivityStateListener( ActivityStateListener listener )
    {
        try
        {
            // The contains check keeps each listener in the list at most once; after dispose the
            // list is null, so the exception is caught and printed and nothing is added.
            if (!_listeners.contains(listener))
            {
                _listeners.add(listener);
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
            // Unregistering a listener that was never added is a no-op.
            if (_listeners.contains(listener))
            {
                _listeners.remove(listener);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
