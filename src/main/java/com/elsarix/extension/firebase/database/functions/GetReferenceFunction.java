package com.elsarix.extension.firebase.database.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Returns the reference string for a path, or an empty string when the context flag enabled is false;
 * exceptions go to Errors and return null.
 */
public class GetReferenceFunction 
		implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			String reference = "";
			if (c.enabled) 
			{
				// A null argument is passed through as a null path.
				String path = args[0] == null ? null : args[0].getAsString();
				reference = c.controller().getReference( path );
			}	
			return FREObject.newObject( reference );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
}
