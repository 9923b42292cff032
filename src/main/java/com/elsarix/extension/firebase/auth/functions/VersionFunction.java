/*
 * Returns the controller's version string to ActionScript.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 *  Retrieve the version of the extension library
 */
public class VersionFunction implements FREFunction
{
    public static String TAG = "VersionFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// Unlike the other functions, this does not check ctx.enabled, so the version is
			// returned even while the context is disabled.
			AuthContext ctx = ((AuthContext) context);
            return FREObject.newObject( ctx.controller().version() );
		}
		catch ( FREWrongThreadException e )
		{
			// Only FREWrongThreadException is caught here; any other exception, such as a failed
			// cast, leaves call and reaches the runtime instead of Errors.handleException.
			Errors.handleException( context, e );
		}
		return null;
	}
}
