/*
 * Native function that reports the platform name as the fixed string "Android". If building the
 * result throws, the error is passed with the context to Errors.handleException and null is
 * returned.
 */
package com.elsarix.extension.ironsource.adqualitysdk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.adqualitysdk.utils.Errors;

public class ImplementationFunction implements FREFunction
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
			return FREObject.newObject( "Android" );
		}
		catch( Exception e )
		{
			Errors.handleException((IExtensionContext) context, e );
		}
		return null;
	}
	
}
