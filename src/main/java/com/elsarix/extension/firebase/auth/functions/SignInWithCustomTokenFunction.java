/*
 * Native function that passes a custom token string from ActionScript to the auth controller's
 * sign-in and returns its boolean, or false when the context is disabled.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Signs in with the custom token in args[0].
 */
public class SignInWithCustomTokenFunction implements FREFunction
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
				// The token is read only on an enabled context, so a disabled one returns false
				// even when no arguments are given.
				String token = args[0].getAsString();
				result = ctx.controller().signInWithCustomToken( token );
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
