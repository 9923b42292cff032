/*
 * Shows an interstitial through the controller's interstitial component for an optional placement
 * name read from the first argument. Errors are reported via `Errors.handleException`, and null is
 * returned either way.
 */
package com.elsarix.extension.ironsource.functions.interstitials;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

public class ShowInterstitialFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            IronSourceContext airContext = (IronSourceContext) context;
            FREObject jPlacementName = args[0];
            // A null argument becomes a null placement name passed unchanged to
            // `showInterstitial`. The args array still needs at least one element, or the index
            // throws and is handled below.
            String placementName = jPlacementName == null ? null : jPlacementName.getAsString();
            airContext.controller().interstitials().showInterstitial( placementName );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
