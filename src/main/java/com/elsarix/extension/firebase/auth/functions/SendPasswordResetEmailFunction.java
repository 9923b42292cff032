/*
 * Native function that reads an email and an optional settings object from ActionScript, converts
 * the settings into ActionCodeSettings, and asks the auth controller to send the reset email. It
 * returns the controller's boolean.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.elsarix.extension.firebase.auth.util.FirebaseAuthFREUtils;
import com.google.firebase.auth.ActionCodeSettings;

/**
 * Sends a password reset email to args[0]; args[1] holds optional action code settings.
 */
public class SendPasswordResetEmailFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;

            boolean   								result 			= false;
			ActionCodeSettings						actionSettings	= null;

			if (ctx.enabled)
			{
				// A missing args[0] throws here and ends in the catch, returning null instead of
				// false.
				String email = args[0].getAsString();

				// With one argument, or a null second one, actionSettings stays null and the
				// controller receives null.
				if (args.length > 1)
				{
					FREObject settings = args[1];
					if (settings != null)
					{
						actionSettings = FirebaseAuthFREUtils.actionCodeSettingsFromFREObject(settings);
					}
				}

				result = ctx.controller().sendPasswordResetEmail(email, actionSettings);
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
