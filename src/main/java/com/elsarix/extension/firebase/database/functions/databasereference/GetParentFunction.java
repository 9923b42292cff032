/*
 * Looks up a reference by identifier, moves to its parent and stores that parent, returning the
 * string storeReference gives back; the result stays empty when the context is disabled or the
 * identifier is unknown.
 */
package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.google.firebase.database.DatabaseReference;

public class GetParentFunction 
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
					// Firebase returns null from getParent when the reference is already the root,
					// so for a root reference the result stays the empty string.
					DatabaseReference dbRef = ctrl.getReference().getParent();
					
					if (dbRef != null) 
					{
						ret = c.controller().storeReference( dbRef );
					}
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
