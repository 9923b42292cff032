/*
 * Reauthenticates the current user through the controller's user object, with a credential built
 * from the first argument by FirebaseUtils.authCredentialFromFREObject. It returns the
 * controller's Boolean, or false when the context is disabled or no credential was built, or null
 * once Errors.handleException has the exception.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.google.firebase.auth.AuthCredential;

public class ReauthenticateFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;

            boolean   						result 			= false;
			AuthCredential					credential 		= null;

			if (ctx.enabled)
			{
				credential  = FirebaseUtils.authCredentialFromFREObject( args[0] );
				// The null check keeps the controller from being called without a credential; the
				// caller sees false in that case.
				if (credential != null)
				{
					result = ctx.controller().user().reauthenticate( credential );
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
