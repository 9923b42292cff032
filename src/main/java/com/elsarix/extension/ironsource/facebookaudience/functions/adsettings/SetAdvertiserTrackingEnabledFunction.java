package com.elsarix.extension.ironsource.facebookaudience.functions.adsettings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.facebookaudience.utils.Errors;
import com.elsarix.extension.ironsource.facebookaudience.utils.Logger;
import com.facebook.ads.AdSettings;

/**
 * Native function for AIR that passes the advertiser tracking flag to the Audience Network ad
 * settings; args[0] is the flag.
 */
public class SetAdvertiserTrackingEnabledFunction implements FREFunction
{
    private static final String TAG = "SetAdvertiserTrackingEnabledFunction";

    @Override
    public FREObject call( FREContext freContext, FREObject[] args )
    {
        try
        {
            // A missing or non-boolean argument throws here, before anything is logged or set, and
            // is reported by the catch below.
            boolean enabled = args[0].getAsBool();

            Logger.d( TAG, "setAdvertiserTrackingEnabled( %b )", enabled );
            AdSettings.setAdvertiserTrackingEnabled( enabled );
        }
        catch( Exception e )
        {
            Errors.handleException( freContext, e );
        }
        // Always null; AIR receives no result either way.
        return null;
    }

}
