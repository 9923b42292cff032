/*
 * Native function that returns the fixed version string 1.0, written inline. Failures are reported
 * through the context and give a null result.
 */
package com.elsarix.extension.koincore.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.koincore.utils.Errors;

public class VersionFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( "1.0" );
		}
		catch (Exception e)
		{
			Errors.handleException( (IExtensionContext) context, e );
		}
		return null;
	}
}
