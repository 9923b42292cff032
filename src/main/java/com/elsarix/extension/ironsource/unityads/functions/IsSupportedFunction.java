/*
 * Answers true to AIR without checking the device or the context. If wrapping the boolean throws,
 * the error is passed to `Errors.handleException` and null is returned instead.
 */
package com.elsarix.extension.ironsource.unityads.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.unityads.utils.Errors;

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
        }
        return null;
    }

}
