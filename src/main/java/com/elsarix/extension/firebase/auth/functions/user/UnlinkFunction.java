/*
 * Unlinks one provider from the current user through the controller's user object. The provider ID
 * comes from the first argument, and the controller's Boolean is returned, or false while the
 * context is disabled, or null on an exception.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class UnlinkFunction implements FREFunction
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
				// args[0] is read as a string only when the context is enabled; a missing argument
				// throws and gives null.
				String providerId = args[0].getAsString();
				result = ctx.controller().user().unlink( providerId );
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
