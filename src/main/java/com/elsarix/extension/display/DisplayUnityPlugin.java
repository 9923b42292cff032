/*
 * Bridges a display controller to a Unity host through a lazily created singleton. The singleton
 * owns one DisplayController, which becomes an activity-state listener when it is built, and it
 * forwards activity results to the registered listeners in order. Events from the native side are
 * packed as JSON with code and data fields and sent to the Unity object through UnitySendMessage.
 * Activities are launched for a result indirectly: DispatchActivity is started with the real
 * intent and request code, and this object is made its result handler.
 */
package com.elsarix.extension.display;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.display.controller.DisplayController;
import com.elsarix.extension.display.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class DisplayUnityPlugin
		implements IActivityResultExtensionContext, IActivityResultHandler
{
	private static final String TAG = DisplayUnityPlugin.class.getSimpleName();
	private static DisplayUnityPlugin _instance;

	private DisplayController _controller = null;

	private ArrayList<ActivityStateListener> _listeners = new ArrayList<ActivityStateListener>();

	public static DisplayUnityPlugin instance()
	{
		if ( _instance == null )
		{
			// The first instance is also published as Display.context, which
			// Errors.handleException(Throwable) uses when no context is passed.
			Display.context = _instance = new DisplayUnityPlugin();
		}
		return _instance;
	}


	public DisplayUnityPlugin()
	{
		// Creates the controller eagerly, so it is in the listener list as soon as the plugin
		// exists.
		controller();
	}

	private DisplayController controller()
	{
		if ( _controller == null )
		{
			_controller = new DisplayController( this );
			registerActivityStateListener( _controller );
		}
		return _controller;
	}

	public static boolean isSupported()
	{
		Logger.d(TAG, "isSupported()");
		return instance().controller().isSupported();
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

	@Override
	public void dispatchEvent(String code, String data)
	{
		try
		{
			JSONObject jsonData = new JSONObject();
			// Null code or data become empty strings, so the JSON always carries both keys.
			jsonData.put( "code", code != null ? code : "" );
			jsonData.put( "data", data != null ? data : "" );
			UnityPlayer.UnitySendMessage( "com.elsarix.Display", "Dispatch", jsonData.toString() );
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
	public void startActivityForResult(Intent intent, int requestCode)
	{
		try
		{
			// The handler is held in a static field of DispatchActivity, so a later call from
			// another handler replaces this one.
			DispatchActivity.resultHandler = this;
			Intent dispatcherIntent = new Intent(getActivity(), DispatchActivity.class);
			dispatcherIntent.putExtra(Intent.EXTRA_INTENT, intent);
			dispatcherIntent.putExtra("extraRequestCode", requestCode);
			getActivity().startActivity(dispatcherIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void registerActivityStateListener(ActivityStateListener listener)
	{
		try
		{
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
	public void unregisterActivityStateListener(ActivityStateListener listener)
	{
		try
		{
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			for ( ActivityStateListener listener : _listeners )
			{
				listener.onActivityResult(requestCode, resultCode, data);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
