/*
 * Checks whether rewarded video is capped for a placement and returns the boolean to AIR. The
 * placement name is read from the first argument and forwarded to the controller's rewarded video
 * component. Failures go to `Errors.handleException`, and null is returned.
 */
package com.elsarix.extension.ironsource.functions.rewardedvideo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

public class IsRewardedVideoCappedForPlacementFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            IronSourceContext airContext = (IronSourceContext) context;
            FREObject jPlacement = args[0];
            // A null argument is forwarded as a null placement rather than converted. The args
            // array must still hold at least one element.
            String placement = jPlacement == null ? null : jPlacement.getAsString();
            return FREObject.newObject( airContext.controller().rewardedVideo().isRewardedVideoCappedForPlacement(placement) );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
