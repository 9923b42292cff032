/*
 * Controller bound to an activity-result capable extension context. It extends
 * ActivityStateListener, stores the context, and its dispose does nothing.
 */
package com.elsarix.extension.jacoco.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;

public class JacocoController extends ActivityStateListener
{
	public static final String TAG	= JacocoController.class.getSimpleName();
	
	
	public JacocoController( IActivityResultExtensionContext context )
	{
		_extContext = context;
	}
	
	
	public void dispose()
	{
		
	}
	
	
	
	private IActivityResultExtensionContext _extContext;
	
}
