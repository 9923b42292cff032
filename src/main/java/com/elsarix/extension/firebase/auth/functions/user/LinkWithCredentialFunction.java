/*
 * Links a credential to the current user through the controller's user object. The credential is
 * built from the first argument by FirebaseUtils.authCredentialFromFREObject, and the controller's
 * Boolean is returned, or false when the context is disabled or no credential was built, or null
 * on an exception.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.google.firebase.auth.AuthCredential;

public class LinkWithCredentialFunction implements FREFunction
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
				// A null credential means the link is never attempted, and result stays false.
				if (credential != null)
				{
					result = ctx.controller().user().linkWithCredential( credential );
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
