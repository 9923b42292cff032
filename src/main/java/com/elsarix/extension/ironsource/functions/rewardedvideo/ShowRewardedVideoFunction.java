/*
 * Shows a rewarded video through the controller's rewarded video component, using an optional
 * placement name from the first argument. Exceptions are routed to `Errors.handleException`, and
 * the function returns null whatever happens.
 */
package com.elsarix.extension.ironsource.functions.rewardedvideo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

public class ShowRewardedVideoFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            IronSourceContext airContext = (IronSourceContext) context;
            FREObject jPlacementName = args[0];
            // A null argument yields a null placement name, passed through unchanged. An empty
            // args array throws on the index above and is handled by the catch.
            String placementName = jPlacementName == null ? null : jPlacementName.getAsString();
            airContext.controller().rewardedVideo().showRewardedVideo( placementName );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
