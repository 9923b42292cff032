/*
 * Passes a link string to the controller's email-link check and returns its Boolean to
 * ActionScript. It returns false while the context is disabled, or null once an exception has gone
 * to Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class IsSignInWithEmailLinkFunction implements FREFunction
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
				// args[0] must hold the link; it is read only when the context is enabled.
				String link = args[0].getAsString();
				result = ctx.controller().isSignInWithEmailLink(link);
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
