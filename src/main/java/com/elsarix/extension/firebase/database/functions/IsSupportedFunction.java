/*
 * Native function that reports the extension as supported by returning true. If creating the
 * result throws, Errors reports it and the call returns null.
 */
package com.elsarix.extension.firebase.database.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.utils.Errors;

public class IsSupportedFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( true );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;
	}
}
