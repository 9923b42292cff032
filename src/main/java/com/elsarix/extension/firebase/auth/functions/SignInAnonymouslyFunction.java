/*
 * Native function that starts an anonymous sign-in through the auth controller and returns its
 * boolean, or false on a disabled context.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Signs in as a new anonymous user; takes no arguments.
 */
public class SignInAnonymouslyFunction implements FREFunction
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
				// The args array is never read, so any arguments passed are ignored.
				result = ctx.controller().signInAnonymously();
			}

			return FREObject.newObject( result );
		}
		catch ( Exception e )
		{
			// Exceptions, including a failed cast of the context, become an error event and a null
			// return.
			Errors.handleException( context, e );
		}
		return null;
	}
}
