/*
 * Native function that forwards an on-disconnect removeValue request for a stored database
 * reference to its controller and returns the controller's boolean result to ActionScript.
 */
package com.elsarix.extension.firebase.database.functions.databasereference.disconnect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;

public class RemoveValueFunction implements FREFunction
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

			// Only reference identifiers are looked up here, so an id naming a stored query, or
			// nothing, leaves the result false.
			if (ctrl != null)
			{
				value = ctrl.onDisconnect_removeValue();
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
