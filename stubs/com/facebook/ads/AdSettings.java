// Stand-in for Meta Audience Network's com.facebook.ads.AdSettings (audience-network-sdk 6.x).
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

/**
 * Keeps the settings it is given for the run and logs them; no ads are served.
 */
public class AdSettings
{
    private static final String TAG = "AdSettings";

    public static String[] dataProcessingOptions;
    public static int dataProcessingOptionsCountry;
    public static int dataProcessingOptionsState;
    public static boolean advertiserTrackingEnabled;


    public static void setDataProcessingOptions( String[] options )
    {
        setDataProcessingOptions( options, 0, 0 );
    }


    public static void setDataProcessingOptions( String[] options, int country, int state )
    {
        dataProcessingOptions = options;
        dataProcessingOptionsCountry = country;
        dataProcessingOptionsState = state;
        Log.i( TAG, "data processing options " + Arrays.toString( options ) + " " + country + " " + state );
    }


    public static void setAdvertiserTrackingEnabled( boolean enabled )
    {
        advertiserTrackingEnabled = enabled;
        Log.i( TAG, "advertiser tracking enabled " + enabled );
    }
}
