/*
 * Native function that reports the platform name, the string Android, to ActionScript.
 */
package com.elsarix.extension.ironsource.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.utils.Errors;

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
			Errors.handleException( context, e );
		}
		// Reached only if creating the FREObject threw; the caller then receives null.
		return null;
	}
	
}
