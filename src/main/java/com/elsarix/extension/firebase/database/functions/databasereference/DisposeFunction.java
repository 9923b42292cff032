/*
 * Forwards one identifier argument to the controller's disposeByIdentifier; unlike the lookups in
 * its sibling functions it does no null check of its own, so what happens for an unknown
 * identifier rests with the controller.
 */
package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Releases the cached reference for the given identifier when enabled is set; returns null.
 */
public class DisposeFunction 
		implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			
			if (c.enabled) 
			{
				// A null first argument throws here; the exception is passed to Errors.
				String identifier = args[0].getAsString();
				
				c.controller().disposeByIdentifier( identifier );
			}	
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
}
