/*
 * Resolves a cached reference by identifier, takes its child at the given path and stores that
 * child, returning the string from storeReference to the caller; an empty string means the context
 * was disabled or the identifier was unknown.
 */
package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.google.firebase.database.DatabaseReference;

public class ChildFunction 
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
				// Both arguments are read before the lookup, so a missing argument throws here and
				// the catch returns null rather than an empty string.
				String identifier = args[0].getAsString();
				String path = args[1].getAsString();
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					//
					// Get the reference from the controller
					//
					DatabaseReference dbRef = ctrl.getReference();
					DatabaseReference dbRefChild = dbRef.child( path );				
					
					//
					// Add the object to the cache
					//					
					ret = c.controller().storeReference( dbRefChild );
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
