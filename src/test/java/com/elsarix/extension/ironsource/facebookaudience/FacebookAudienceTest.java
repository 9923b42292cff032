/*
 * Checks that the Facebook Audience extension passes AIR calls through to AdSettings, reading both
 * the static fields those settings land in and the context's events. Each test starts its own
 * context. The settings are static, so each call overwrites the previous values.
 */
package com.elsarix.extension.ironsource.facebookaudience;

import com.adobe.fre.FREContext;
import com.elsarix.host.AirHost;
import com.facebook.ads.AdSettings;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class FacebookAudienceTest
{
    @Test
    public void passesDataProcessingOptionsWithCountryAndStateUnlessCountryIsMinusOne() throws Exception
    {
        FREContext context = AirHost.start( new FacebookAudienceExtension() );

        // The options array, country 1 and state 1000 are passed through exactly as given, and the
        // call returns null.
        assertNull( AirHost.call( context, "adSettings_setDataProcessingOptions", new JSONArray( "['LDU']" ), 1, 1000 ) );
        assertArrayEquals( new String[] { "LDU" }, AdSettings.dataProcessingOptions );
        assertEquals( 1, AdSettings.dataProcessingOptionsCountry );
        assertEquals( 1000, AdSettings.dataProcessingOptionsState );

        // A country of -1 resets both country and state to 0, whatever state is passed (here 5),
        // and an empty array gives empty options. Neither call dispatches an event.
        AirHost.call( context, "adSettings_setDataProcessingOptions", new JSONArray(), -1, 5 );
        assertArrayEquals( new String[ 0 ], AdSettings.dataProcessingOptions );
        assertEquals( 0, AdSettings.dataProcessingOptionsCountry );
        assertEquals( 0, AdSettings.dataProcessingOptionsState );
        assertTrue( context.events.isEmpty() );
    }


    @Test
    public void passesAdvertiserTrackingFlag() throws Exception
    {
        FREContext context = AirHost.start( new FacebookAudienceExtension() );

        // The flag is passed through in both directions: true sets it, and the false call clears
        // it again.
        assertNull( AirHost.call( context, "adSettings_setAdvertiserTrackingEnabled", true ) );
        assertTrue( AdSettings.advertiserTrackingEnabled );
        AirHost.call( context, "adSettings_setAdvertiserTrackingEnabled", false );
        assertFalse( AdSettings.advertiserTrackingEnabled );
    }


    @Test
    public void missingArgumentReachesAirAsExtensionError() throws Exception
    {
        FREContext context = AirHost.start( new FacebookAudienceExtension() );

        // Without its boolean argument, the call returns null and reports exactly one
        // extension:error event.
        assertNull( AirHost.call( context, "adSettings_setAdvertiserTrackingEnabled" ) );
        assertEquals( 1, context.events.size() );
        assertEquals( "extension:error", context.events.get( 0 )[0] );
    }
}
