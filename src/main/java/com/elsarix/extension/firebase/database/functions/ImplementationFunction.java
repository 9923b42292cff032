/*
 * Native function that answers the AIR side with the fixed platform name "Android". If creating
 * the result throws, Errors reports it and the call returns null.
 */
package com.elsarix.extension.firebase.database.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.utils.Errors;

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
			return FREObject.newObject( "Android" );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;
	}
}
