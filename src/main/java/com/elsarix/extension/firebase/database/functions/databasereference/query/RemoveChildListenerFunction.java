/*
 * Detaches the child-event listener from a stored database reference or stored query named by the
 * first argument, and returns the boolean reported by whichever controller handled it. The id is
 * tried as a reference first and only then as a query, the same order the add function uses.
 */
package com.elsarix.extension.firebase.database.functions.databasereference.query;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.controller.QueryController;
import com.elsarix.extension.firebase.database.utils.Errors;

public class RemoveChildListenerFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = ( (DatabaseContext) context );
			// Disabled contexts answer false without any lookup.
			if (!c.enabled) { return FREObject.newObject( false ); }

			boolean result = false;

			String refId = args[0].getAsString();

			DatabaseReferenceController ctrl = c.controller().getReferenceByIdentifier( refId );
			if (ctrl != null)
			{
				result = ctrl.removeChildEventListener();
			}
			else
			{
				QueryController qCtrl = c.controller().getQueryByIdentifier( refId );
				// When neither lookup matches, the result stays false.
				if (qCtrl != null)
				{
					result = qCtrl.removeChildEventListener();
				}
			}

			return FREObject.newObject( result );
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		// Reached only after an exception went to Errors.handleException; the caller then gets
		// null.
		return null;
	}

}
