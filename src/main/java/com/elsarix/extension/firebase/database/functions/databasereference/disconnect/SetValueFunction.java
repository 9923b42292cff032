/*
 * Bridges an AIR call to the stored reference's onDisconnect_setValue. It reads the reference
 * identifier, converts the tagged value through ObjectTypeUtils, takes an optional priority, and
 * returns the controller's boolean to the AIR side.
 */
package com.elsarix.extension.firebase.database.functions.databasereference.disconnect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.elsarix.extension.firebase.database.utils.ObjectTypeUtils;

/**
 * Native function that queues a value (in the valueWithProperties form) and priority for a stored
 * reference, to be set when the client disconnects.
 */
public class SetValueFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = ( (DatabaseContext) context );
			// A disabled context answers false at once, before any argument is read.
			if (!c.enabled) { return FREObject.newObject( false ); }

			boolean value = false;

			String refId    = args[0].getAsString();
			Object newValue = ObjectTypeUtils.valueFromValueWithProperties( args[1] );
			// A null third argument means no priority. A null args[1] converts to a null value,
			// while a null args[0] throws, so the call ends in the catch and returns null.
			String priority = args[2] == null ? null : args[2].getAsString();

			DatabaseReferenceController ctrl = c.controller().getReferenceByIdentifier( refId );

			// An unknown identifier finds no controller and leaves the result false.
			if (ctrl != null)
			{
				value = ctrl.onDisconnect_setValue( newValue, priority );
			}

			return FREObject.newObject( value );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;
	}

}
