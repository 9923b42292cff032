/*
 * Asks the controller's interstitial component whether an ad is ready and returns that boolean to
 * AIR. If the cast, the lookup or the wrapping throws, the error is reported through
 * `Errors.handleException` and AIR gets null instead of a boolean.
 */
package com.elsarix.extension.ironsource.functions.interstitials;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

public class IsInterstitialReadyFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            IronSourceContext airContext = (IronSourceContext) context;
            return FREObject.newObject( airContext.controller().interstitials().isInterstitialReady() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        // Reached only after an exception, so callers must expect null as well as true or false.
        return null;
    }

}
