/*
 * Returns to AIR whether the controller's rewarded video component reports a video as available.
 * Any exception from the cast, the lookup or the wrapping goes to `Errors.handleException`. In
 * that case null is returned instead of a boolean.
 */
package com.elsarix.extension.ironsource.functions.rewardedvideo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

public class IsRewardedVideoAvailableFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            IronSourceContext airContext = (IronSourceContext) context;
            return FREObject.newObject( airContext.controller().rewardedVideo().isRewardedVideoAvailable() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        // Reached only after an exception, so AIR may receive null as well as true or false.
        return null;
    }

}
