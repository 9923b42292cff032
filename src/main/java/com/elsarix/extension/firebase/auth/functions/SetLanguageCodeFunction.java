/*
 * Native function passing a language code string from ActionScript to the auth controller and
 * returning the controller's boolean, or false when the context is disabled.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Sets the language of emails and SMS sent to the code in args[0].
 */
public class SetLanguageCodeFunction implements FREFunction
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
				// An absent argument throws and ends in the catch, so ActionScript gets null
				// rather than false.
				String code = args[0].getAsString();
				result = ctx.controller().setLanguageCode( code );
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
