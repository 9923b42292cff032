/*
 * Builds a query ending at a typed value, optionally tie-broken by a key, on top of a stored
 * reference or stored query, stores it and returns the new query id. The second argument carries a
 * "type" name and a "value" that ObjectTypeUtils converts; the helper picks the matching endAt
 * overload. Passing a returned id back in as the first argument chains further conditions.
 */
package com.elsarix.extension.firebase.database.functions.databasereference.query;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.controller.QueryController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.elsarix.extension.firebase.database.utils.ObjectTypeUtils;
import com.google.firebase.database.Query;

public class EndAtFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try {
			DatabaseContext c = ((DatabaseContext)context);
			// A disabled context returns an empty id, the same value returned when neither lookup
			// matches.
			if (!c.enabled) { return FREObject.newObject(""); }

			String queryId = "";

			String refId       = args[0].getAsString();
			String valueType   = args[1].getProperty("type").getAsString();
			Object value       = ObjectTypeUtils.getObjectByType(args[1].getProperty("value"), valueType, null, null );
			// A null third argument selects the overloads without a key.
			String key         = args[2] == null ? null	: args[2].getAsString();

			DatabaseReferenceController ctrl = c.controller().getReferenceByIdentifier(refId);
			if (ctrl != null)
			{
				Query query = endAt(value, valueType, key, ctrl.getReference());
				queryId = c.controller().storeQuery(query);
			}
			else
			{
				QueryController qCtrl = c.controller().getQueryByIdentifier(refId);
				if (qCtrl != null)
				{
					Query query = endAt(value, valueType, key, qCtrl.getQuery());
					queryId = c.controller().storeQuery(query);
				}
			}

			return FREObject.newObject(queryId);
		}
		catch (Exception e)
		{
			Errors.handleException(context, e);
		}
		return null;
	}


	/**
	 * Dispatches on the type name: for "int" with value 5, the Double 5.0 goes to endAt(5.0) or
	 * endAt(5.0, key); a type name matching no branch yields null.
	 */
	private Query endAt( Object value, String valueType, String key, Query query )
	{
		if (valueType.equals("String"))
		{
			if (key == null)    return query.endAt((String) value);
			else                return query.endAt((String) value, key);
		}
		else if (valueType.equals("Boolean"))
		{
			if (key == null)    return query.endAt( ((Boolean)value).booleanValue() );
			else                return query.endAt( ((Boolean)value).booleanValue(), key );
		}
		else if ("Number".equals(valueType) || "int".equals(valueType) || "uint".equals(valueType) )
		{
			// All three numeric names need getObjectByType to have produced a Double; any other
			// object makes the cast throw into the caller's catch, which returns null.
			double d = (Double) value;
			if (key == null)    return query.endAt(d);
			else                return query.endAt(d, key);
		}
		return null;
	}

}
