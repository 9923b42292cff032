/*
 * Returns the platform name held in FacebookAudienceContext.IMPLEMENTATION to the script side. If
 * wrapping the string as an FREObject throws, the exception is passed to Errors.handleException
 * with the context and the caller receives null.
 */
package com.elsarix.extension.ironsource.facebookaudience.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.facebookaudience.FacebookAudienceContext;
import com.elsarix.extension.ironsource.facebookaudience.utils.Errors;

public class ImplementationFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            return FREObject.newObject(FacebookAudienceContext.IMPLEMENTATION);
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
            return null;
        }
    }
}
