package com.elsarix.extension.firebase.database.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.utils.Errors;

/**
 * Returns the SDK version string, or an empty string when the context flag enabled is false; exceptions
 * return null.
 */
public class GetSdkVersionFunction 
		implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			return FREObject.newObject( c.enabled ? c.controller().getSdkVersion() : "" );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
}
