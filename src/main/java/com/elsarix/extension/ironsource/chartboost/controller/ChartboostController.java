package com.elsarix.extension.ironsource.chartboost.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class ChartboostController extends ActivityStateListener
{
	public static final String TAG = ChartboostController.class.getSimpleName();
	
	/**
	 * Constructor<br>
	 * Stores the ANE context <br>
	 * @param context
	 */
	public ChartboostController( IExtensionContext context )
	{
		// Keeps the context so the controller can reach the extension later.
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
		// This string is independent of the VERSION constant on the context, and the two differ.
		return "4.3.19";
	}
	


	
	
	
	
	
	private IExtensionContext _extContext;
	
}
