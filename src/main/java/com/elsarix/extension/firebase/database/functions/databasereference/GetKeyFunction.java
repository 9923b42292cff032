/*
 * Maps an identifier to its reference controller and reads the key from it, without storing a new
 * reference as the child, parent, root and push functions do.
 */
package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Returns the key of the identified reference, or an empty string when enabled is false or the
 * identifier is unknown.
 */
public class GetKeyFunction 
		implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			String key = "";
			
			if (c.enabled) 
			{
				// Reading the argument throws when it is null; the catch then passes the error to
				// Errors and the function returns null instead of the empty default.
				String identifier = args[0].getAsString();
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					key = ctrl.getKey();
				}
			}	
			return FREObject.newObject( key );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
}
