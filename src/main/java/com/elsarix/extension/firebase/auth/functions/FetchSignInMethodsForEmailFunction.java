/*
 * Asks the controller about sign-in methods for one email address and wraps its Boolean for
 * ActionScript. It returns false while the context is disabled, or null once an exception has gone
 * to Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class FetchSignInMethodsForEmailFunction implements FREFunction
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
				// Only args[0] is used, and it is read only when the context is enabled; an empty
				// args array throws here and ends in the catch.
				String email = args[0].getAsString();
				result = ctx.controller().fetchSignInMethodsForEmail(email);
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
