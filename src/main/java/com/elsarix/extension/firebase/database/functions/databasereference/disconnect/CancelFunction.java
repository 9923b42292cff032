/*
 * Native function that forwards an on-disconnect cancel request for a stored database reference to
 * its controller and hands the controller's boolean result back to ActionScript.
 */
package com.elsarix.extension.firebase.database.functions.databasereference.disconnect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;

public class CancelFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = ( (DatabaseContext) context );
			// A disabled context answers false before any argument is read.
			if (!c.enabled) { return FREObject.newObject( false ); }

			boolean value = false;

			String refId = args[0].getAsString();

			DatabaseReferenceController ctrl = c.controller().getReferenceByIdentifier( refId );

			// Only reference identifiers are looked up here, not stored queries, so an unknown or
			// query id leaves the result false.
			if (ctrl != null)
			{
				value = ctrl.onDisconnect_cancel();
			}

			return FREObject.newObject( value );
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		// Reached only after an exception went to Errors.handleException, so the caller gets null
		// instead of a boolean.
		return null;
	}

}
