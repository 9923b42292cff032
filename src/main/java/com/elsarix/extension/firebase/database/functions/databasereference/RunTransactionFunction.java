/*
 * Starts a transaction on the reference found by identifier, passing the applyLocally flag from
 * the second argument, and returns whatever string the controller's runTransaction yields; the
 * result is empty when the context is disabled or the identifier is unknown, and null after an
 * exception.
 */
package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.utils.Errors;

public class RunTransactionFunction 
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
				boolean applyLocally = args[1].getAsBool();
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					ret = ctrl.runTransaction( applyLocally );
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
