/*
 * Builds the JSON strings sent with interstitial ad events, converting the ad info and error
 * objects through IronSourceUtils. Any failure while building yields an empty object instead of an
 * exception.
 */
package com.elsarix.extension.ironsource.events;

import com.elsarix.extension.ironsource.controller.IronSourceUtils;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.json.JSONObject;

public class InterstitialAdEvent
{
    public static final String TAG = "InterstitialAdEvent";
    
    
    /**
     * Produces {"adInfo":{…}}.
     */
    public static String formatForEvent( AdInfo adInfo )
    {
        // Delegates with a null error, so the result carries only the adInfo key, or is {} when
        // adInfo is also null.
        return formatForEvent( adInfo, null );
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
    
}
