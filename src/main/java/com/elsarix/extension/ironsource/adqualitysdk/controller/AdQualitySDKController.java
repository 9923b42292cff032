/*
 * Wraps the IronSource Ad Quality SDK for the extension. The controller keeps the activity-result
 * context given at construction and uses that context's activity when initialise passes a token to
 * the SDK singleton. isSupported and version return fixed values, and dispose does nothing.
 */
package com.elsarix.extension.ironsource.adqualitysdk.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.ironsource.adqualitysdk.utils.Errors;
import com.elsarix.extension.ironsource.adqualitysdk.utils.Logger;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public class AdQualitySDKController extends ActivityStateListener
{
	public static final String TAG	= AdQualitySDKController.class.getSimpleName();
	
	
	public AdQualitySDKController(IActivityResultExtensionContext context)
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
	
	
	public String version()
	{
		return "7.23.3";
	}
	
	
	
	///		INIT
	
	public void initialise( String token )
	{
		try 
		{
            Logger.d( TAG, "initialise()" );
            // The activity is read from the stored context at call time. Any exception here goes
            // to Errors.handleException instead of reaching the caller.
            IronSourceAdQuality.getInstance().initialize(_extContext.getActivity(), token);
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}		
	}
	
	
    
    
    
    
    private IActivityResultExtensionContext _extContext;
    
}
