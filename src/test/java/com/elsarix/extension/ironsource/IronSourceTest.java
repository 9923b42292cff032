/*
 * Checks the IronSource and Ad Quality extensions from two sides: from AIR, through AirHost calls
 * on an FREContext, and from Unity, through UnityHost calls on the plugin class. Each test starts
 * its own context and reads results from two places, the call's return value and the ordered
 * status events. codes() lists the event names and data() parses one event's JSON. Ad callbacks
 * are checked only after AirHost.settle(), so a whole callback sequence can be compared at once.
 */
package com.elsarix.extension.ironsource;

import com.adobe.fre.FREContext;
import com.elsarix.extension.ironsource.adqualitysdk.AdQualitySDKExtension;
import com.elsarix.extension.ironsource.adqualitysdk.AdQualitySDKUnityPlugin;
import com.elsarix.host.AirHost;
import com.elsarix.host.UnityHost;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith( RobolectricTestRunner.class )
public class IronSourceTest
{
    /**
     * Keeps event order, so a test can compare the full callback sequence against a List.of in one
     * assertion.
     */
    private static List<String> codes( FREContext context )
    {
        List<String> codes = new ArrayList<String>();
        for (String[] event : context.events)
        {
            codes.add( event[0] );
        }
        return codes;
    }

    /**
     * The index is the event's position among all of this context's events, counting from 0.
     */
    private static JSONObject data( FREContext context, int index ) throws Exception
    {
        return new JSONObject( context.events.get( index )[1] );
    }


    @Test
    public void reportsSupportVersionAndImplementationThroughAirAndUnity() throws Exception
    {
        FREContext context = AirHost.start( new IronSourceExtension() );
        assertEquals( "true", AirHost.call( context, "isSupported" ).toString() );
        assertEquals( "1.0", AirHost.call( context, "version" ).getAsString() );
        assertEquals( "Android", AirHost.call( context, "implementation" ).getAsString() );
        // Each context is disposed before the next extension starts, so no context receives
        // another's events.
        context.dispose();

        FREContext adQuality = AirHost.start( new AdQualitySDKExtension() );
        assertEquals( "true", AirHost.call( adQuality, "isSupported" ).toString() );
        // The Ad Quality extension reports "7.23.3" as its version, unlike the "1.0" reported by
        // the IronSource extension and the Unity plugin.
        assertEquals( "7.23.3", AirHost.call( adQuality, "version" ).getAsString() );
        assertEquals( "Android", AirHost.call( adQuality, "implementation" ).getAsString() );
        adQuality.dispose();

        // The Unity plugin returns plain Java values, so these checks compare a Boolean and
        // Strings rather than the text of an FREObject.
        UnityHost.start();
        assertEquals( true, UnityHost.call( AdQualitySDKUnityPlugin.class, "isSupported" ) );
        assertEquals( "1.0", UnityHost.call( AdQualitySDKUnityPlugin.class, "version" ) );
        assertEquals( "Android", UnityHost.call( AdQualitySDKUnityPlugin.class, "implementation" ) );
    }


    @Test
    public void setsTheUserId() throws Exception
    {
        FREContext context = AirHost.start( new IronSourceExtension() );
        // Success shows only as the true return value; no event is dispatched.
        assertEquals( "true", AirHost.call( context, "setUserId", "player-1" ).toString() );
        assertEquals( List.of(), codes( context ) );
    }


    @Test
    public void missingArgumentAndRefusedUserIdReachAirAsExtensionError() throws Exception
    {
        FREContext context = AirHost.start( new IronSourceExtension() );
        // With no argument the call returns null and reports an extension:error. An empty id
        // returns false and reports a second error, whose data, at index 1, is "user id is empty".
        assertNull( AirHost.call( context, "setUserId" ) );
        assertEquals( "false", AirHost.call( context, "setUserId", "" ).toString() );
        assertEquals( List.of( "extension:error", "extension:error" ), codes( context ) );
        assertEquals( "user id is empty", context.events.get( 1 )[1] );
    }


    @Test
    public void interstitialLoadsIsReadyAndShowsOnceLoaded() throws Exception
    {
        FREContext context = AirHost.start( new IronSourceExtension() );
        // Showing before any load fails. That failure is event 0, onInterstitialAdShowFailed, with
        // error code 509.
        AirHost.call( context, "interstitials_showInterstitial", "x" );
        AirHost.settle();
        AirHost.call( context, "interstitials_loadInterstitial" );
        AirHost.settle();
        assertEquals( "true", AirHost.call( context, "interstitials_isInterstitialReady" ).toString() );
        AirHost.call( context, "interstitials_showInterstitial", "Main" );
        AirHost.settle();

        // After the load, a single show yields opened, show-succeeded and closed. Index 1 is the
        // ready event and index 4 the closed event, and both carry the same auctionId.
        assertEquals( List.of( "onInterstitialAdShowFailed", "onInterstitialAdReady", "onInterstitialAdOpened",
                               "onInterstitialAdShowSucceeded", "onInterstitialAdClosed" ), codes( context ) );
        assertEquals( 509, data( context, 0 ).getJSONObject( "error" ).getInt( "errorCode" ) );
        String auctionId = data( context, 1 ).getJSONObject( "adInfo" ).getString( "auctionId" );
        JSONObject shown = data( context, 4 ).getJSONObject( "adInfo" );
        assertEquals( auctionId, shown.getString( "auctionId" ) );
        assertEquals( "Main", shown.getString( "instanceName" ) );
        // Showing uses up the loaded ad, so readiness is false again until the next load.
        assertEquals( "false", AirHost.call( context, "interstitials_isInterstitialReady" ).toString() );
    }


    @Test
    public void rewardedVideoIsAvailableUncappedAndRewardsThePlacementShown() throws Exception
    {
        FREContext context = AirHost.start( new IronSourceExtension() );
        // The rewarded video is available without any load and is not capped for "Home". The first
        // recorded event is an availability change with available set to true.
        assertEquals( "true", AirHost.call( context, "rewardedVideo_isRewardedVideoAvailable" ).toString() );
        assertEquals( "false", AirHost.call( context, "rewardedVideo_isRewardedVideoCappedForPlacement", "Home" ).toString() );
        AirHost.call( context, "rewardedVideo_showRewardedVideo", "Home" );
        AirHost.settle();

        assertEquals( List.of( "onRewardedVideoAvailabilityChanged", "onRewardedVideoAdOpened",
                               "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed" ), codes( context ) );
        assertEquals( true, data( context, 0 ).getBoolean( "available" ) );
        // The reward event's placement repeats the name passed to show, with a reward amount of 1.
        // The closed event that follows names the rewarded_video ad unit.
        JSONObject placement = data( context, 2 ).getJSONObject( "placement" );
        assertEquals( "Home", placement.getString( "placementName" ) );
        assertEquals( 1, placement.getInt( "rewardAmount" ) );
        assertEquals( "rewarded_video", data( context, 3 ).getJSONObject( "adInfo" ).getString( "adUnit" ) );
    }


    @Test
    public void adQualityInitialisesWithTheKey() throws Exception
    {
        FREContext context = AirHost.start( new AdQualitySDKExtension() );
        // initialise returns null and dispatches no event. The key ends up as the appKey of the Ad
        // Quality SDK singleton.
        assertNull( AirHost.call( context, "initialise", "app-key-1" ) );
        assertEquals( "app-key-1", IronSourceAdQuality.getInstance().appKey );
        assertEquals( List.of(), codes( context ) );
    }
}
