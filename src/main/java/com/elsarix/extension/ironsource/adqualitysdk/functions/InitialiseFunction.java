/*
 * Native function that reads the app key from its first argument and hands it to the Ad Quality
 * SDK controller of the calling context. Any failure is reported as an extension error event.
 */
package com.elsarix.extension.ironsource.adqualitysdk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.adqualitysdk.AdQualitySDKContext;
import com.elsarix.extension.ironsource.adqualitysdk.utils.Errors;

public class InitialiseFunction implements FREFunction
{

	/*
	 * (non-Javadoc)
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// args[0] is the app key the SDK is initialised with.
			String appKey = args[0].getAsString();
			((AdQualitySDKContext)context).controller().initialise( appKey );
		}
		catch( Exception e )
		{
			Errors.handleException((IExtensionContext) context, e );
		}
		// Always returns null, so the ActionScript caller gets no result whether or not
		// initialisation worked.
		return null;
	}
	
}
