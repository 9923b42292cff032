/*
 * Starts a provider sign-in using an OAuthProvider that FirebaseUtils.oAuthProviderFromFREObject
 * builds from the first argument. It returns the controller's Boolean, or false when the context
 * is disabled or no provider was built, or null once an exception has gone to
 * Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.google.firebase.auth.OAuthProvider;

public class StartSignInWithProviderFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;

            boolean   						result 		= false;
			OAuthProvider					provider	= null;

			if (ctx.enabled)
			{
				provider  = FirebaseUtils.oAuthProviderFromFREObject( args[0] );
				// A null provider skips the controller entirely, so the caller gets false rather
				// than an error.
				if (provider != null) {
					result = ctx.controller().startSignInWithProvider( provider );
				}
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
