/*
 * Native function that returns the platform name Android. If creating the result fails, the error
 * is reported through the calling context and null is returned.
 */
package com.elsarix.extension.kotlinx.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.kotlinx.utils.Errors;

public class ImplementationFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( "Android" );
		}
		catch (Exception e)
		{
			Errors.handleException( (IExtensionContext) context, e );
		}
		return null;
	}
}
