/*
 * Requests an ID token through the controller's user object, with a force-refresh flag taken from
 * the first argument. It returns the controller's Boolean, not a token string, or false while the
 * context is disabled, or null once an exception has gone to Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class GetIdTokenFunction implements FREFunction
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
				// args[0] must convert to a Boolean; if it cannot, the exception goes to the catch
				// and the caller gets null.
				boolean forceRefresh = args[0].getAsBool();
				result = ctx.controller().user().getIdToken(forceRefresh);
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
