package com.elsarix.extension.firebase.database.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Selects the database instance by its URL when enabled is set; "_" or null selects the default one.
 * Always returns null.
 */
public class SetDatabaseUrlFunction 
		implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			// When disabled the call does nothing. The caller gets null either way.
			if (c.enabled) 
			{
				// A missing argument becomes a null URL instead of throwing.
				String url = args[0] == null ? null : args[0].getAsString();
				c.controller().setDatabaseUrl( url );
			}	
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
}
