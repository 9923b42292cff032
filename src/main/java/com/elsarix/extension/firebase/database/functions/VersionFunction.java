package com.elsarix.extension.firebase.database.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Returns the version of the Firebase Database SDK the controller is built on.
 */
public class VersionFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// A context that is not a DatabaseContext fails the cast. The error is reported and
			// null returned.
			return FREObject.newObject( ((DatabaseContext) context).controller().version() );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;
	}
}
