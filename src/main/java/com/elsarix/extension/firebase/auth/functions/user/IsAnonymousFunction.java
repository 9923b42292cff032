/*
 * Reports whether the controller's current user is anonymous. It returns false while the context
 * is disabled, which matches a non-anonymous answer, or null once an exception has gone to
 * Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class IsAnonymousFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;
            boolean   		ret = false;
			if (ctx.enabled)
			{
				// Takes no arguments and reads the state only through controller().user().
				ret = ctx.controller().user().isAnonymous();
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
