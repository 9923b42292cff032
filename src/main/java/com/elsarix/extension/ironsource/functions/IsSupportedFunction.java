/*
 * Native function that always answers true when asked whether the extension is supported here.
 */
package com.elsarix.extension.ironsource.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.utils.Errors;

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
			return FREObject.newObject( true );
		}
		catch( Exception e )
		{
			Errors.handleException( context, e );
		}
		// Null comes back only when building the boolean result failed and the error was reported.
		return null;
	}
	
	
}
