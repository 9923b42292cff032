package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Removes the value at the identified reference and returns the boolean from the controller; false
 * when enabled is false or the identifier is unknown.
 */
public class RemoveValueFunction 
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
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					result = ctrl.removeValue();
				}
			}	
			return FREObject.newObject( result );
		}
		catch (Exception e)
		{
			// Unlike the other functions, this call to Errors does not pass the context.
			Errors.handleException( e );
		}
		return null;		
	}
	
	
}
