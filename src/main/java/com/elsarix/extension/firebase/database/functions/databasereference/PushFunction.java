/*
 * Looks up a reference by identifier, creates a child under it with push and stores that child,
 * returning the string from storeReference, or an empty string when disabled or the identifier is
 * unknown.
 */
package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.google.firebase.database.DatabaseReference;

public class PushFunction 
		implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			String ret = "";
			
			if (c.enabled) 
			{
				String identifier = args[0].getAsString();
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					// push only makes a child location with a generated unique key on the client;
					// no data is written here, it just yields the new reference.
					DatabaseReference dbRef = ctrl.getReference().push();
					
					ret = c.controller().storeReference( dbRef );
				}
			}	
			return FREObject.newObject( ret );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
}
