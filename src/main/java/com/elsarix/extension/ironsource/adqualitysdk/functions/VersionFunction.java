/*
 * Native function that returns the Ad Quality controller's version string, read through the
 * calling AdQualitySDKContext and wrapped as an FREObject. On an exception the error goes to
 * Errors.handleException and null is returned.
 */
package com.elsarix.extension.ironsource.adqualitysdk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.adqualitysdk.AdQualitySDKContext;
import com.elsarix.extension.ironsource.adqualitysdk.utils.Errors;

public class VersionFunction implements FREFunction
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
			return FREObject.newObject( ((AdQualitySDKContext)context).controller().version() );
		}
		catch( Exception e )
		{
			Errors.handleException((IExtensionContext) context, e );
		}
		return null;
	}
	
}
