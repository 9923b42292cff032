/*
 * Controller bound to an activity-result capable extension context. It extends
 * ActivityStateListener, only stores the context, and its dispose does nothing.
 */
package com.elsarix.extension.koincore.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;

public class CoreController extends ActivityStateListener
{
	public static final String TAG	= CoreController.class.getSimpleName();
	
	
	public CoreController( IActivityResultExtensionContext context )
	{
		_extContext = context;
	}
	
	
	public void dispose()
	{
		
	}
	
	
	
	private IActivityResultExtensionContext _extContext;
	
}
