/*
 * Looks up a reference by identifier, takes the root of its database and stores it, returning the
 * string from storeReference; an empty string means the context is disabled or the identifier is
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

public class GetRootFunction 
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
					// getRoot always yields a reference, so unlike the parent case no null check
					// is needed; each call hands the root to storeReference anew, even for the
					// same identifier.
					DatabaseReference dbRef = ctrl.getReference().getRoot();
					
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
