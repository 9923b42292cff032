/*
 * Native-extension function returning Appupdate.VERSION wrapped as an FREObject; arguments are
 * ignored.
 */
package com.elsarix.extension.appupdate.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.appupdate.Appupdate;
import com.elsarix.extension.appupdate.utils.Errors;

public class VersionFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( Appupdate.VERSION );
		}
		catch (Exception e)
		{
			// Wrapping errors are forwarded to the context as an error event, and the function
			// then returns null.
			Errors.handleException( (IExtensionContext) context, e );
		}
		return null;
	}
}
