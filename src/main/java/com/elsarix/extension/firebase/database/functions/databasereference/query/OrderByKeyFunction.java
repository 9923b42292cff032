/*
 * Creates a query ordered by child key from a stored reference or stored query, stores it and
 * returns the new query id. It returns an empty string when the context is disabled or the id
 * matches neither. The returned id can be passed back as the first argument to add ranges or
 * limits to the ordered query.
 */
package com.elsarix.extension.firebase.database.functions.databasereference.query;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.controller.QueryController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.google.firebase.database.Query;

public class OrderByKeyFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = ( (DatabaseContext) context );
			if (!c.enabled) { return FREObject.newObject( "" ); }

			String queryId = "";

			String refId = args[0].getAsString();

			DatabaseReferenceController ctrl = c.controller().getReferenceByIdentifier( refId );
			if (ctrl != null)
			{
				Query query = ctrl.getReference().orderByKey();
				queryId = c.controller().storeQuery( query );
			}
			else
			{
				// The id is tried as a reference first, so a query is consulted only when no
				// reference matches.
				QueryController qCtrl = c.controller().getQueryByIdentifier( refId );
				if (qCtrl != null)
				{
					Query query = qCtrl.getQuery().orderByKey();
					queryId = c.controller().storeQuery( query );
				}
			}

			return FREObject.newObject(queryId);
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;
	}

}
