/*
 * Signs in through the controller with a credential that FirebaseUtils.authCredentialFromFREObject
 * builds from the first argument. It returns the controller's Boolean, or false when the context
 * is disabled or no credential could be built, or null once an exception has gone to
 * Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.google.firebase.auth.AuthCredential;

public class SignInWithCredentialFunction implements FREFunction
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
				// The conversion may yield null; that case is caught below rather than handed on
				// to the controller.
				credential  = FirebaseUtils.authCredentialFromFREObject( args[0] );
				// With a null credential the controller is never called, and result keeps its
				// false default.
				if (credential != null)
				{
					result = ctx.controller().signInWithCredential( credential );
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
