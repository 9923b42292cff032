package com.elsarix.extension.firebase.database.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Turns persistence on or off before the database is first used; returns false when enabled is false or
 * the database refuses it.
 */
public class SetPersistenceEnabledFunction 
		implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			// Stays false when disabled.
			boolean result = false;
			if (c.enabled) 
			{
				// A null argument throws here. It is reported, and the call returns null rather
				// than false.
				result = c.controller().setPersistenceEnabled( args[0].getAsBool() );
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
