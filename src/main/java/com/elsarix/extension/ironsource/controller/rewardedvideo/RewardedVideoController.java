/*
 * Bridges the IronSource LevelPlay rewarded video SDK to the extension context. Construction
 * registers this instance as the SDK's rewarded video listener. The query and show methods wrap
 * static IronSource calls and catch any exception they throw. Each SDK callback is turned into a
 * named status event whose payload comes from RewardedVideoAdEvent. Availability is pushed through
 * onAdAvailable and onAdUnavailable rather than loaded on request, and dispose removes the
 * listener before clearing the context.
 */
package com.elsarix.extension.ironsource.controller.rewardedvideo;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.events.RewardedVideoAdEvent;
import com.elsarix.extension.ironsource.utils.Errors;
import com.elsarix.extension.ironsource.utils.Logger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class RewardedVideoController implements LevelPlayRewardedVideoListener
{
    public static final String TAG = "RewardedVideoController";


    public RewardedVideoController( IExtensionContext extContext )
    {
        _extContext = extContext;
        // The listener is registered only after _extContext is set, so callbacks always have
        // somewhere to dispatch.
        IronSource.setLevelPlayRewardedVideoListener( this );
    }


    public void dispose()
    {
        // Detaching from the SDK first stops further callbacks before the context reference is
        // dropped.
        IronSource.setLevelPlayRewardedVideoListener( null );
        _extContext = null;
    }

    public boolean isRewardedVideoAvailable()
    {
        Logger.d( TAG, "isRewardedVideoAvailable()" );
        try
        {
            return IronSource.isRewardedVideoAvailable();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        // A thrown exception is reported as no video available.
        return false;
    }

    public boolean isRewardedVideoCappedForPlacement( String placementName )
    {
        Logger.d( TAG, "isRewardedVideoCappedForPlacement( %s )", placementName );
        try
        {
            return IronSource.isRewardedVideoPlacementCapped( placementName );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        // On an exception the result is false, which callers will read as the placement not being
        // capped.
        return false;
    }

    public void showRewardedVideo( String placementName )
    {
        Logger.d( TAG, "showRewardedVideo( %s )", placementName );
        try
        {
            // The result is reported asynchronously through onAdOpened, onAdShowFailed,
            // onAdRewarded and onAdClosed.
            IronSource.showRewardedVideo( placementName );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    //
    // LevelPlayRewardedVideoListener
    //

    @Override
    public void onAdAvailable( AdInfo adInfo )
    {
        Logger.d( TAG, "onAdAvailable()" );
        // Both availability callbacks share this one event name, and the boolean argument tells a
        // listener which state was entered.
        _extContext.dispatchEvent( "onRewardedVideoAvailabilityChanged",
                                   RewardedVideoAdEvent.formatForEvent( true, adInfo ) );
    }

    @Override
    public void onAdUnavailable()
    {
        Logger.d( TAG, "onAdUnavailable()" );
        // This callback carries no AdInfo, so null goes with the false flag.
        _extContext.dispatchEvent( "onRewardedVideoAvailabilityChanged",
                                   RewardedVideoAdEvent.formatForEvent( false, null ) );
    }

    @Override
    public void onAdOpened( AdInfo adInfo )
    {
        Logger.d( TAG, "onAdOpened()" );
        // Passing null as the error gives the same payload shape that onAdShowFailed fills with a
        // real error.
        _extContext.dispatchEvent( "onRewardedVideoAdOpened",
                                   RewardedVideoAdEvent.formatForEvent( adInfo, null ) );
    }

    @Override
    public void onAdShowFailed( IronSourceError ironSourceError, AdInfo adInfo )
    {
        Logger.d( TAG, "onAdShowFailed()" );
        _extContext.dispatchEvent( "onRewardedVideoAdShowFailed",
                                   RewardedVideoAdEvent.formatForEvent( adInfo, ironSourceError ) );
    }

    @Override
    public void onAdClicked( Placement placement, AdInfo adInfo )
    {
        Logger.d( TAG, "onAdClicked()" );
        // Click and reward callbacks carry a Placement, so they use the reward formatter instead
        // of formatForEvent.
        _extContext.dispatchEvent( "onRewardedVideoAdClicked",
                                   RewardedVideoAdEvent.formatRewardForEvent( placement, adInfo ) );
    }

    @Override
    public void onAdRewarded( Placement placement, AdInfo adInfo )
    {
        Logger.d( TAG, "onAdRewarded()" );
        _extContext.dispatchEvent( "onRewardedVideoAdRewarded",
                                   RewardedVideoAdEvent.formatRewardForEvent( placement, adInfo ) );
    }

    @Override
    public void onAdClosed( AdInfo adInfo )
    {
        Logger.d( TAG, "onAdClosed()" );
        _extContext.dispatchEvent( "onRewardedVideoAdClosed",
                                   RewardedVideoAdEvent.formatForEvent( adInfo, null ) );
    }


    /**
     * Shared by all listener methods; it is null after dispose.
     */
    private IExtensionContext _extContext;

}
