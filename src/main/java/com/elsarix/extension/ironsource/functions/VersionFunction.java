/*
 * Native function that returns the version string held in IronSourceContext.VERSION to
 * ActionScript.
 */
package com.elsarix.extension.ironsource.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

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
			return FREObject.newObject( IronSourceContext.VERSION );
		}
		catch( Exception e )
		{
			// The error is reported through the context that made the call, and null is returned
			// instead of a version.
			Errors.handleException( context, e );
		}
		return null;
	}
	
}
