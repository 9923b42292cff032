/*
 * Native function that reads email and password strings from ActionScript and hands them to the
 * auth controller's sign-in, returning its boolean or false on a disabled context.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Signs in with an email/password account; args[0] is the email and args[1] the password.
 */
public class SignInWithEmailAndPasswordFunction implements FREFunction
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
				String email = args[0].getAsString();
				// With fewer than two arguments this throws before the controller is called, and
				// the catch returns null.
				String password = args[1].getAsString();
				result = ctx.controller().signInWithEmailAndPassword( email, password );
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
