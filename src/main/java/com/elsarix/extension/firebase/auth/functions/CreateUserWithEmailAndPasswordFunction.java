/*
 * Forwards an ActionScript request to create an account from an email and a password to the
 * controller. It returns the controller's Boolean, or false while the context is disabled, or null
 * once an exception has gone to Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class CreateUserWithEmailAndPasswordFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;

            // Left false when the context is disabled, and then neither argument is read.
            boolean   result 		= false;

			if (ctx.enabled)
			{
				// Both arguments must be present; a short args array throws inside the try, so the
				// caller gets null.
				String email = args[0].getAsString();
				String password = args[1].getAsString();
				result = ctx.controller().createUserWithEmailAndPassword( email, password );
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
