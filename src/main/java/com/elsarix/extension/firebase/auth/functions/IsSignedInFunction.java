/*
 * Reports the controller's signed-in state as a Boolean and ignores any arguments. It returns
 * false while the context is disabled, or null once an exception has gone to
 * Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class IsSignedInFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			AuthContext 	ctx = (AuthContext) context;

            // Stays false when the context is disabled, so the caller cannot tell that case from
            // being signed out.
            boolean   ret = false;
			if (ctx.enabled)
			{
				ret = ctx.controller().isSignedIn();
			}
			return FREObject.newObject(ret);
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		return null;
	}

}
