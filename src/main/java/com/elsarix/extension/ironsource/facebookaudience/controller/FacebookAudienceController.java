/*
 * Controller that extends ActivityStateListener and keeps the extension context it is built with.
 * Its dispose releases nothing, as the class holds no other resources.
 */
package com.elsarix.extension.ironsource.facebookaudience.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class FacebookAudienceController extends ActivityStateListener
{
	public static final String TAG = FacebookAudienceController.class.getSimpleName();
	
	/**
	 * Constructor<br>
	 * Stores the ANE context <br>
	 * @param context
	 */
	public FacebookAudienceController( IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	/**
	 * Disposes
	 */
	public void dispose()
	{
		
	}
	
	
	
	private IExtensionContext _extContext;
	
}
