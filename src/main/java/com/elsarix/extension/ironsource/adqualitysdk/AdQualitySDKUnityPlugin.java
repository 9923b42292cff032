/*
 * Exposes the ad-quality controller to a Unity game instead of AIR. A singleton created on first
 * use owns one controller, answers capability queries, and sends events to Unity with
 * UnitySendMessage. Activity launches go through DispatchActivity, with this plugin stored as the
 * result handler. Results that arrive in onActivityResult are relayed to the registered listeners,
 * including the controller; only activity results are relayed to listeners.
 */
package com.elsarix.extension.ironsource.adqualitysdk;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.ironsource.adqualitysdk.controller.AdQualitySDKController;
import com.elsarix.extension.ironsource.adqualitysdk.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdQualitySDKUnityPlugin
        implements IActivityResultExtensionContext, IActivityResultHandler
{
    /*	--------------------------------------------------------------------------------------------
        PROPERTIES
        --------------------------------------------------------------------------------------------  */

    private static final String TAG = "AdQualitySDKUnityPlugin";

    /**
     * Created by instance() on first use and never cleared once set.
     */
    private static AdQualitySDKUnityPlugin _instance;
    private AdQualitySDKController  _controller = null;



    private ArrayList<ActivityStateListener> _listeners;




    /*	--------------------------------------------------------------------------------------------
        CONSTRUCTOR
        --------------------------------------------------------------------------------------------  */

    public static AdQualitySDKUnityPlugin instance()
    {
        if (_instance == null)
        {
            _instance = new AdQualitySDKUnityPlugin();
            // Publishing the instance as AdQualitySDK.context lets code that reads that static
            // slot dispatch through this plugin.
            AdQualitySDK.context =  _instance;
        }
        return _instance;
    }

    public AdQualitySDKUnityPlugin()
    {
        // The list must exist before controller() runs, because building the controller registers
        // it into this list.
        _listeners = new ArrayList<ActivityStateListener>();

        // Built eagerly, so a controller is ready before any query or result arrives.
        controller();
    }





    /*	--------------------------------------------------------------------------------------------
        PUBLIC MEHTODS
        --------------------------------------------------------------------------------------------  */


    public static boolean isSupported()
    {
        Logger.d(TAG, "isSupported()");
        // Goes through instance(), so calling this static method first also creates the singleton
        // and its controller.
        return instance().controller().isSupported();
    }

    /**
     * Fixed values that do not depend on the controller.
     */
    public String implementation()
    {
        Logger.d(TAG, "implementation()");
        return "Android";
    }

    public String version()
    {
        Logger.d(TAG, "version()");
        return "1.0";
    }


    private AdQualitySDKController controller()
    {
        if (_controller == null)
        {
            _controller = new AdQualitySDKController( this );
            registerActivityStateListener( _controller );
        }
        return _controller;
    }




    /*	--------------------------------------------------------------------------------------------
        UTILITY MEHTODS
        --------------------------------------------------------------------------------------------  */

    @Override
    public void dispatchEvent( String code, String data )
    {
        try
        {
            JSONObject message = new JSONObject();
            // A null code or data becomes an empty string, so the message always has both keys;
            // for example code "x" with null data gives {"code":"x","data":""}.
            message.put("code", code==null?"":code);
            message.put("data", data==null?"":data);
            // Unity delivers the JSON string to the Dispatch method of the game object with this
            // name.
            UnityPlayer.UnitySendMessage("com.elsarix.ironsource.AdQualitySDK", "Dispatch", message.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Activity getActivity()
    {
        // The Unity player's current activity hosts launches and builds the intents.
        return UnityPlayer.currentActivity;
    }


    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        try
        {
            // The plugin is stored as DispatchActivity's static result handler before launching;
            // the target intent and request code travel as extras under EXTRA_INTENT and
            // extraRequestCode instead of being started here directly.
            DispatchActivity.resultHandler = this;
            Intent dispatchIntent = new Intent( getActivity(), DispatchActivity.class );
            dispatchIntent.putExtra( Intent.EXTRA_INTENT, intent );
            dispatchIntent.putExtra( "extraRequestCode", requestCode );

            getActivity().startActivity( dispatchIntent );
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
            // A listener already present is ignored, which keeps one entry for each listener.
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
            // Does nothing when the listener was never registered.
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





    /*	--------------------------------------------------------------------------------------------
        EVENT HANDLERS
        --------------------------------------------------------------------------------------------  */

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // A Throwable from any listener is caught and printed; listeners after the failing one do
        // not receive that result.
        try
        {
            for (ActivityStateListener listener : _listeners)
            {
                listener.onActivityResult( requestCode, resultCode, data );
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
