/*
 * Builds a UserProfileChangeRequest from an ActionScript object in the first argument and passes
 * it to the controller's user object. Only the displayName and photoUrl properties are read, and
 * each is applied only when getProperty returns non-null. The controller's Boolean is returned, or
 * false while the context is disabled, or null once an exception has gone to
 * Errors.handleException.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.elsarix.extension.firebase.auth.util.Logger;
import com.google.firebase.auth.UserProfileChangeRequest;

public class UpdateProfileFunction implements FREFunction
{
	/**
	 * Tag used for the Logger.d debug lines that record each field set on the builder.
	 */
	public static final String TAG	= "UpdateProfileFunction";
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
        	AuthContext 	ctx = (AuthContext) context;

            boolean   result 		= false;

			if (ctx.enabled)
			{
				// The builder starts empty, so a property skipped below is not set on the request
				// at all.
				UserProfileChangeRequest.Builder builder = new UserProfileChangeRequest.Builder();
				// getProperty is called twice, once for the null check and once to read the value;
				// a property that cannot be read as a string throws inside the try.
				if (args[0].getProperty("displayName") != null)
				{
					String displayName = args[0].getProperty("displayName").getAsString();
					Logger.d( TAG, "builder.setDisplayName( %s )", displayName );
					builder.setDisplayName( displayName );
				}
				if (args[0].getProperty("photoUrl") != null)
				{
					String photoUrl = args[0].getProperty("photoUrl").getAsString();
					Logger.d( TAG, "builder.setPhotoUri( %s )", photoUrl );
					builder.setPhotoUri( Uri.parse(photoUrl) );
				}
				
				// The request is built even when neither property was set, and that empty request
				// still goes to the controller.
				result = ctx.controller().user().updateProfile( builder.build() );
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
