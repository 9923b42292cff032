/*
 * Keeps the plain extension context given at construction, as an ActivityStateListener subclass;
 * dispose has nothing to release.
 */
package com.elsarix.extension.androidx.multidex.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class MultiDexController extends ActivityStateListener
{
	public static final String TAG	= MultiDexController.class.getSimpleName();
	
	
	public MultiDexController( IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	public void dispose()
	{
		
	}
	
	
	
	private IExtensionContext _extContext;
	
}
