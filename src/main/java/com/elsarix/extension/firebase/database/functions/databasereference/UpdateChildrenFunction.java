package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.elsarix.extension.firebase.database.utils.ObjectTypeUtils;

import java.util.Map;

/**
 * Updates the children named by the keys of an Object (in the valueWithProperties form) at the
 * identified reference; false when enabled is false, the identifier is unknown or there is no object.
 */
public class UpdateChildrenFunction 
		implements FREFunction
{
	
	@SuppressWarnings( "unchecked" )
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			boolean result = false;
			
			if (c.enabled) 
			{
				String identifier = args[0].getAsString();
				// Unchecked cast. A non-Object value fails here, is reported and returns null. A
				// null value passes through as null.
				Map<String, Object> values = (Map<String, Object>) ObjectTypeUtils.valueFromValueWithProperties( args[1] );
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					// Returns whatever updateChildren reports for the converted map.
					result = ctrl.updateChildren( values );
				}
			}	
			return FREObject.newObject( result );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
}
