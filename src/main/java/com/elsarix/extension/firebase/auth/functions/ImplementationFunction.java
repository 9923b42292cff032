/*
 * Native function returning the AuthContext.IMPLEMENTATION string to ActionScript.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Gets the current implementation of the API (Android or iOS)
 */
public class ImplementationFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// Reads a static constant without casting the context or checking enabled, so it
			// answers even on a disabled context.
			return FREObject.newObject( AuthContext.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;
	}
}
