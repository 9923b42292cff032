package com.elsarix.extension.firebase.database.functions.databasereference.disconnect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.elsarix.extension.firebase.database.utils.ObjectTypeUtils;

import java.util.Map;

/**
 * Native function that queues an update of the children named by an Object's keys (in the
 * valueWithProperties form) for when the client disconnects; false without an object.
 */
public class UpdateChildrenFunction implements FREFunction
{
	@SuppressWarnings( "unchecked" )
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = ( (DatabaseContext) context );
			if (!c.enabled) { return FREObject.newObject( false ); }

			boolean value = false;

			String              refId  = args[0].getAsString();
			// Unchecked cast. A non-Object value fails here, is reported and returns null. A null
			// value passes through as null.
			Map<String, Object> values = (Map<String, Object>) ObjectTypeUtils.valueFromValueWithProperties( args[1] );

			DatabaseReferenceController ctrl = c.controller().getReferenceByIdentifier( refId );

			if (ctrl != null)
			{
				// Returns whatever onDisconnect_updateChildren reports.
				value = ctrl.onDisconnect_updateChildren( values );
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
