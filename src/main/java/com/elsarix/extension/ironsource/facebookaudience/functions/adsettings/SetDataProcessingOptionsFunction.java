/*
 * Passes data processing options from AIR to the Facebook Audience Network `AdSettings`, taking an
 * array of strings and two integer location codes. A country of -1 selects the options-only
 * overload, and any other value passes country and state on. Errors go to
 * `Errors.handleException`, and the function returns null in every case.
 */
package com.elsarix.extension.ironsource.facebookaudience.functions.adsettings;

import android.text.TextUtils;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.ironsource.facebookaudience.utils.Errors;
import com.elsarix.extension.ironsource.facebookaudience.utils.Logger;
import com.facebook.ads.AdSettings;

public class SetDataProcessingOptionsFunction implements FREFunction
{
    private static final String TAG = "SetDataProcessingOptionsFunction";

    @Override
    public FREObject call( FREContext freContext, FREObject[] args )
    {
        try
        {
            FREArray jOptions = (FREArray)args[0];
            String[] options = FREUtils.GetObjectAsArrayOfStrings( jOptions );
            // Country and state are read before logging, so a missing or non-integer argument
            // throws here and the SDK is never called.
            int country = args[1].getAsInt();
            int state = args[2].getAsInt();

            Logger.d( TAG, "setDataProcessingOptions( %s, %d, %d )", TextUtils.join( ",", options ), country, state);
            // -1 means no location. For example, country -1 with state 5 calls the one-argument
            // overload and drops the state, while country 1 with state 1000 forwards both.
            if (country == -1)
            {
                AdSettings.setDataProcessingOptions( options );
            }
            else
            {
                AdSettings.setDataProcessingOptions( options, country, state );
            }
        }
        catch( Exception e )
        {
            Errors.handleException( freContext, e );
        }
        return null;
    }

}
