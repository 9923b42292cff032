/*
 * Returns a fixed version string literal, separate from the context's VERSION constant. If
 * wrapping it as an FREObject throws, the caller gets null.
 */
package com.elsarix.extension.ironsource.facebookaudience.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.facebookaudience.utils.Errors;

public class VersionFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            return FREObject.newObject("4.3.49");
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
            return null;
        }
    }
}
