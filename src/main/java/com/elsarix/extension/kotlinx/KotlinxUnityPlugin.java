/*
 * Serves as the Unity-side counterpart of the AIR context. It keeps a singleton that owns a
 * KotlinxController and a list of ActivityStateListeners. Events reach Unity as JSON messages.
 * Activities are launched through DispatchActivity, and their results are fanned out to the
 * listeners. Unlike the AIR contexts, it forwards only activity results, not lifecycle or
 * configuration changes.
 */
package com.elsarix.extension.kotlinx;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.kotlinx.controller.KotlinxController;
import com.elsarix.extension.kotlinx.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class KotlinxUnityPlugin implements IActivityResultExtensionContext, IActivityResultHandler
{
    private static final String TAG = "KotlinxUnityPlugin";

    /*
     *  Singleton
     */

    private static KotlinxUnityPlugin _instance;

    /**
     * The first call creates the plugin and stores it in Kotlinx.context; plugins made directly
     * with the public constructor are not stored there.
     */
    public static KotlinxUnityPlugin instance() {
        if (_instance == null) {
            _instance = new KotlinxUnityPlugin();
            Kotlinx.context = _instance;
        }
        return _instance;
    }

    private ArrayList<ActivityStateListener> _listeners;

    public KotlinxUnityPlugin()
    {
        _listeners = new ArrayList<ActivityStateListener>();
        // Creating the controller here registers it as a listener before any activity result can
        // be forwarded.
        controller();
    }

    private KotlinxController _controller = null;

    private KotlinxController controller() {
        if (_controller == null) {
            _controller = new KotlinxController(this);
            registerActivityStateListener(_controller);
        }
        return _controller;
    }

    public static boolean isSupported()
    {
        Logger.d(TAG, "isSupported()");
        // Static entry point that goes through the singleton, so calling it creates the plugin and
        // controller if they do not exist yet.
        return KotlinxUnityPlugin.instance().controller().isSupported();
    }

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



    /*
     *  IActivityResultExtensionContext Implementation
     */

    @Override
    public void dispatchEvent(String code, String data)
    {
        try
        {
            // Null code or data is replaced with an empty string, so the message always carries
            // both keys. For example, code "x" with null data gives {"code":"x","data":""}.
            JSONObject json = new JSONObject();
            json.put("code", (code == null ? "" : code));
            json.put("data", (data == null ? "" : data));
            // Delivered to the Dispatch method of the Unity object named "com.elsarix.kotlinx".
            UnityPlayer.UnitySendMessage("com.elsarix.kotlinx", "Dispatch", json.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivity()
    {
        return UnityPlayer.currentActivity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // This plugin is set as the static result handler before DispatchActivity is launched.
            DispatchActivity.resultHandler = this;
            Intent activityIntent = new Intent(getActivity(), DispatchActivity.class);
            // The target intent travels as EXTRA_INTENT, and the request code travels under the
            // key "extraRequestCode".
            activityIntent.putExtra(Intent.EXTRA_INTENT, intent);
            activityIntent.putExtra("extraRequestCode", requestCode);
            getActivity().startActivity(activityIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerActivityStateListener(ActivityStateListener listener) {
        try {
            // The contains check keeps each listener registered only once.
            if (!_listeners.contains(listener))
                _listeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterActivityStateListener(ActivityStateListener listener) {
        try {
            if (_listeners.contains(listener))
                _listeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the activity to notify the context
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The whole loop is inside one catch for Throwable, so an error in one listener skips the
        // rest but does not escape this method.
        try {
            Iterator<ActivityStateListener> iterator = _listeners.iterator();
            while (iterator.hasNext()) {
                ActivityStateListener listener = iterator.next();
                listener.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
