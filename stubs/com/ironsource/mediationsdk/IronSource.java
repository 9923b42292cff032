// Stand-in for the ironSource mediation SDK's IronSource entry point. No ad network stands behind
// it: a loaded interstitial is kept in memory until shown, a rewarded video is available once a
// listener is set, no placement is ever capped, and the listeners hear of each step on the main
// thread, as the SDK calls them.
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class IronSource
{
    private static final String INTERSTITIAL = "interstitial";
    private static final String REWARDED_VIDEO = "rewarded_video";

    private static final Map<String, Placement> _placements = new HashMap<String, Placement>();

    private static LevelPlayInterstitialListener _interstitialListener;
    private static LevelPlayRewardedVideoListener _rewardedVideoListener;
    private static AdInfo _interstitial;
    private static int _auctions = 0;
    private static String _userId;


    public static void setUserId( String userId )
    {
        if (userId == null || userId.isEmpty())
        {
            throw new IllegalArgumentException( "user id is empty" );
        }
        _userId = userId;
    }


    //
    //  Interstitials
    //

    public static void setLevelPlayInterstitialListener( LevelPlayInterstitialListener listener )
    {
        _interstitialListener = listener;
    }

    public static boolean isInterstitialReady()
    {
        return _interstitial != null;
    }

    public static void loadInterstitial()
    {
        AdInfo adInfo = new AdInfo( INTERSTITIAL + "-" + (++_auctions), INTERSTITIAL, null );
        _interstitial = adInfo;
        LevelPlayInterstitialListener listener = _interstitialListener;
        post( () -> listener.onAdReady( adInfo ), listener );
    }

    public static void showInterstitial( String placementName )
    {
        LevelPlayInterstitialListener listener = _interstitialListener;
        if (_interstitial == null)
        {
            IronSourceError error = new IronSourceError( 509, "No interstitial is ready to show" );
            post( () -> listener.onAdShowFailed( error, null ), listener );
            return;
        }
        Placement placement = placement( placementName, "DefaultInterstitial" );
        AdInfo adInfo = new AdInfo( _interstitial.getAuctionId(), INTERSTITIAL, placement.getPlacementName() );
        _interstitial = null;
        post( () -> {
            listener.onAdOpened( adInfo );
            listener.onAdShowSucceeded( adInfo );
            listener.onAdClosed( adInfo );
        }, listener );
    }


    //
    //  Rewarded video
    //

    public static void setLevelPlayRewardedVideoListener( LevelPlayRewardedVideoListener listener )
    {
        _rewardedVideoListener = listener;
        AdInfo adInfo = new AdInfo( REWARDED_VIDEO + "-" + (++_auctions), REWARDED_VIDEO, null );
        post( () -> listener.onAdAvailable( adInfo ), listener );
    }

    public static boolean isRewardedVideoAvailable()
    {
        return _rewardedVideoListener != null;
    }

    public static boolean isRewardedVideoPlacementCapped( String placementName )
    {
        return false;
    }

    public static void showRewardedVideo( String placementName )
    {
        LevelPlayRewardedVideoListener listener = _rewardedVideoListener;
        Placement placement = placement( placementName, "DefaultRewardedVideo" );
        AdInfo adInfo = new AdInfo( REWARDED_VIDEO + "-" + (++_auctions), REWARDED_VIDEO, placement.getPlacementName() );
        // Rewarded always comes before closed here, while the SDK may send those two in either
        // order.
        post( () -> {
            listener.onAdOpened( adInfo );
            listener.onAdRewarded( placement, adInfo );
            listener.onAdClosed( adInfo );
        }, listener );
    }


    /**
     * The placement of that name (the default one when none is given), made on its first use with
     * the next id and a reward of one item.
     */
    private static Placement placement( String placementName, String defaultName )
    {
        String name = placementName == null ? defaultName : placementName;
        Placement placement = _placements.get( name );
        if (placement == null)
        {
            placement = new Placement( _placements.size() + 1, name, "Virtual Item", 1 );
            _placements.put( name, placement );
        }
        return placement;
    }


    /**
     * Calls a listener on the main thread later; nothing is told when no listener is set.
     */
    private static void post( Runnable call, Object listener )
    {
        if (listener != null)
        {
            new Handler( Looper.getMainLooper() ).post( call );
        }
    }
}
