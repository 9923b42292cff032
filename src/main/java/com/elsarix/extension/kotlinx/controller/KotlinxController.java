/*
 * Controller bound to an activity-result capable extension context. It stores the context, its
 * dispose does nothing, and isSupported always reports true.
 */
package com.elsarix.extension.kotlinx.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;

public class KotlinxController extends ActivityStateListener
{
	public static final String TAG	= KotlinxController.class.getSimpleName();
	
	
	public KotlinxController( IActivityResultExtensionContext context )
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
