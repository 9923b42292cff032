package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.elsarix.extension.firebase.database.utils.ObjectTypeUtils;

/**
 * Sets the value (in the valueWithProperties form) and priority at the identified reference;
 * false when enabled is false or the identifier is unknown. The outcome comes later as an event.
 */
public class SetValueFunction 
		implements FREFunction
{
	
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
				// Converted before the lookup, so a malformed value returns null even for an
				// unknown identifier.
				Object value = ObjectTypeUtils.valueFromValueWithProperties( args[1] );
				// A null priority argument passes null instead of throwing.
				String priority = args[2] == null ? null : args[2].getAsString();
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					result = ctrl.setValue( value, priority );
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
