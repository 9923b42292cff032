/*
 * Native-extension function that ignores its arguments and returns Appupdate.IMPLEMENTATION
 * wrapped as an FREObject.
 */
package com.elsarix.extension.appupdate.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.appupdate.Appupdate;
import com.elsarix.extension.appupdate.utils.Errors;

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
			return FREObject.newObject( Appupdate.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			// The context is cast to IExtensionContext, so it must implement that interface; after
			// reporting the error the call returns null.
			Errors.handleException( (IExtensionContext) context, e );
		}
		return null;
	}
}
