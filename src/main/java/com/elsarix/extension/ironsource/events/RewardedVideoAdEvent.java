/*
 * Builds the JSON strings sent with rewarded video events for availability changes, errors and
 * rewards. Each method fills a JSONObject from the values it is given, converting SDK objects
 * through IronSourceUtils. If any step throws, the method falls back to the string {}, so callers
 * always get valid JSON and never an exception.
 */
package com.elsarix.extension.ironsource.events;

import com.elsarix.extension.ironsource.controller.IronSourceUtils;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

import org.json.JSONObject;

public class RewardedVideoAdEvent
{
    public static final String TAG = "RewardedVideoAdEvent";
    
    
    /**
     * Produces {"available":…,"adInfo":{…}}; a null ad info is omitted.
     */
    public static String formatForEvent( boolean available, AdInfo adInfo )
    {
        try
        {
            JSONObject event = new JSONObject();
            // This key is always present, so an availability event with no ad info serialises as
            // {"available":false}.
            event.putOpt( "available", available );
            if (adInfo != null) event.putOpt( "adInfo", IronSourceUtils.adInfoToObject( adInfo ) );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        // Reached only when building or converting threw; the exception is dropped without being
        // reported.
        return "{}";
    }
    
    
    /**
     * Produces {"adInfo":{…},"error":{"errorCode":…,"message":…}}; a null ad info or error is
     * omitted.
     */
    public static String formatForEvent( AdInfo adInfo, IronSourceError error )
    {
        try
        {
            JSONObject event = new JSONObject();
            if (adInfo != null) event.putOpt( "adInfo", IronSourceUtils.adInfoToObject( adInfo ) );
            if (error != null) event.putOpt( "error", IronSourceUtils.errorToObject( error ) );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
    
    /**
     * Produces {"placement":{"placementId":…,"placementName":…,"rewardName":…,"rewardAmount":…},
     * "adInfo":{…}}.
     */
    public static String formatRewardForEvent( Placement placement, AdInfo adInfo )
    {
        try
        {
            JSONObject event = new JSONObject();
            // Both keys are optional; with a null placement and null ad info the result is {}.
            if (placement != null) event.putOpt( "placement", IronSourceUtils.placementToObject( placement ) );
            if (adInfo != null) event.putOpt( "adInfo", IronSourceUtils.adInfoToObject( adInfo ) );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
}
