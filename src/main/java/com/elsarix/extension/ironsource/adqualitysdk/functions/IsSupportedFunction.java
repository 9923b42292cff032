/*
 * Native function that reports whether the extension is supported by asking the controller of the
 * calling AdQualitySDKContext. A failure is handed to Errors.handleException and the caller
 * receives null.
 */
package com.elsarix.extension.ironsource.adqualitysdk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.adqualitysdk.AdQualitySDKContext;
import com.elsarix.extension.ironsource.adqualitysdk.utils.Errors;

public class IsSupportedFunction implements FREFunction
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
			// controller() is reached through a cast, so the context must be an
			// AdQualitySDKContext; a context of another type throws inside the try and lands in
			// the catch.
			return FREObject.newObject( ((AdQualitySDKContext)context).controller().isSupported() );
		}
		catch( Exception e )
		{
			Errors.handleException((IExtensionContext) context, e );
		}
		return null;
	}
	
	
}
