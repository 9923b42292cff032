package com.elsarix.extension.firebase.database.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Purges outstanding writes when enabled is set; always returns null, whether it succeeds or fails.
 */
public class PurgeOutstandingWritesFunction 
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
				c.controller().purgeOutstandingWrites();
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
}
