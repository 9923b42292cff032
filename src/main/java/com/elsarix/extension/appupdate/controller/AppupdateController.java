/*
 * Stores the activity-result context it is given, as an ActivityStateListener subclass;
 * isSupported answers true unconditionally, and dispose has nothing to release.
 */
package com.elsarix.extension.appupdate.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;

public class AppupdateController extends ActivityStateListener
{
	public static final String TAG	= AppupdateController.class.getSimpleName();
	
	
	public AppupdateController( IActivityResultExtensionContext context )
	{
		_extContext = context;
	}
	
	
	public void dispose()
	{
		
	}
	
	
	public boolean isSupported()
	{
		return true;
	}
	
	
	
	private IActivityResultExtensionContext _extContext;
	
}
