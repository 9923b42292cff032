/*
 * Starts loading an interstitial through the controller's interstitial component. It ignores its
 * arguments and returns null whether or not the request succeeds. Failures are sent to
 * `Errors.handleException` rather than thrown back to AIR.
 */
package com.elsarix.extension.ironsource.functions.interstitials;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

public class LoadInterstitialFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            IronSourceContext airContext = (IronSourceContext) context;
            // Only the load is requested here, and readiness has to be checked separately.
            airContext.controller().interstitials().loadInterstitial();
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
