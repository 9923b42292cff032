/*
 * Always answers true to the support query. It returns null only if wrapping the boolean throws,
 * after passing the exception to Errors.handleException.
 */
package com.elsarix.extension.ironsource.facebookaudience.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.facebookaudience.utils.Errors;

public class IsSupportedFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            return FREObject.newObject( true );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
            return null;
        }
    }

}
