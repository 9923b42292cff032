/*
 * Holds the activity-result context given at construction as an ActivityStateListener subclass;
 * dispose has nothing to release.
 */
package com.elsarix.extension.androidx.datastore.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;

public class DatastoreController extends ActivityStateListener
{
	public static final String TAG	= DatastoreController.class.getSimpleName();
	
	
	public DatastoreController( IActivityResultExtensionContext context )
	{
		_extContext = context;
	}
	
	
	public void dispose()
	{
		
	}
	
	
	
	private IActivityResultExtensionContext _extContext;
	
}
