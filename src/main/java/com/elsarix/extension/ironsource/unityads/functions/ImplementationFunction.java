/*
 * Returns the constant platform string `UnityAdsContext.IMPLEMENTATION` to AIR. It ignores its
 * arguments and never touches the controller. If wrapping the string throws, the error goes to
 * `Errors.handleException` and null is returned.
 */
package com.elsarix.extension.ironsource.unityads.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.unityads.UnityAdsContext;
import com.elsarix.extension.ironsource.unityads.utils.Errors;

public class ImplementationFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            return FREObject.newObject( UnityAdsContext.IMPLEMENTATION );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
