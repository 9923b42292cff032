package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Reads the value at the identified reference once; the snapshot comes later as an event. False
 * when enabled is false or the identifier is unknown.
 */
public class OnceFunction 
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
				// A null identifier argument throws. The call then returns null rather than false.
				String identifier = args[0].getAsString();
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					// Returns whatever once reports. The snapshot itself is dispatched separately.
					result = ctrl.once();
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
