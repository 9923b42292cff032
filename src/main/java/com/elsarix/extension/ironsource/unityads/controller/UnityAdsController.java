package com.elsarix.extension.ironsource.unityads.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.unityads.UnityAdsContext;

/**
 * Holds the extension context for the Unity Ads extension; dispose has nothing to release.
 */
public class UnityAdsController extends ActivityStateListener
{
	public static final String TAG = UnityAdsController.class.getSimpleName();
	
	/**
	 * Constructor<br>
	 * Stores the ANE context <br>
	 * @param context
	 */
	public UnityAdsController( IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	/**
	 * Disposes
	 */
	public void dispose()
	{
		
	}
	
	
	/**
	 * Returns the controllers current version
	 * @return
	 */
	public String getVersion()
	{
		// Reports the extension's own version constant, not a version read from the Unity Ads SDK.
		return UnityAdsContext.VERSION;
	}
	
	
	
	
	private IExtensionContext _extContext;
	
}
