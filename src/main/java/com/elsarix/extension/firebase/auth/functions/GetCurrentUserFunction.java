/*
 * Returns the controller's current user to ActionScript as a JSON string built by
 * FirebaseUtils.userToJSONObject. It returns null in three cases: the context is disabled, there
 * is no current user, or an exception was passed to Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.google.firebase.auth.FirebaseUser;

public class GetCurrentUserFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;

            // Stays null when the context is disabled, so the method falls through to the final
            // return null.
            FirebaseUser	user	=	null;

			if (ctx.enabled)
			{
				user = ctx.controller().getCurrentUser();
				// A missing user is not an error; it gives the same null result as a disabled
				// context.
				if (user != null)
				{
					return FREObject.newObject( FirebaseUtils.userToJSONObject(user).toString() );
				}
			}
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		return null;
	}
}
