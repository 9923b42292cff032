/*
 * Native function returning the auth controller's language code to ActionScript, or null when the
 * context is disabled.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Returns the language code set, or null.
 */
public class GetLanguageCodeFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;

            String    result 		= null;

			if (ctx.enabled)
			{
				result = ctx.controller().getLanguageCode();
			}

			// On a disabled context result stays null, so the caller cannot tell that case apart
			// from an unset code.
			return FREObject.newObject( result );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		// Reached after a failure has been sent out as an "extension:error" event.
		return null;
	}
}
