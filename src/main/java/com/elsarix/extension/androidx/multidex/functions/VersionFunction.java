/*
 * Returns MultidexContext.VERSION wrapped as a runtime object; should that throw, Errors sends it
 * as an error event on the calling context, cast to IExtensionContext, and null is returned.
 */
package com.elsarix.extension.androidx.multidex.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.androidx.multidex.MultidexContext;
import com.elsarix.extension.androidx.multidex.utils.Errors;

public class VersionFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( MultidexContext.VERSION );
		}
		catch (Exception e)
		{
			Errors.handleException( (IExtensionContext) context, e );
		}
		return null;
	}
}
