/*
 * Changes the current user's password through the controller's user object, taking the new
 * password from the first argument. It returns the controller's Boolean, or false while the
 * context is disabled, or null once an exception has gone to Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class UpdatePasswordFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;

            boolean   result 		= false;

			if (ctx.enabled)
			{
				// The password is passed on as given, with no local length or content check.
				String password = args[0].getAsString();
				result = ctx.controller().user().updatePassword( password );
			}

			return FREObject.newObject( result );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		return null;
	}
}
