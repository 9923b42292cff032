/*
 * Native function passing a phone number string from ActionScript to the auth controller's
 * verification request and returning its boolean, or false on a disabled context.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Sends a verification code to the phone number in args[0].
 */
public class VerifyPhoneNumberFunction implements FREFunction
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
				// The number is passed on as given, with no formatting or checks here; a missing
				// argument throws into the catch and null is returned.
				String phoneNumber = args[0].getAsString();
				result = ctx.controller().verifyPhoneNumber( phoneNumber );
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
