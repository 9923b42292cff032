/*
 * Bridges the IronSource LevelPlay interstitial SDK to the extension context. The constructor
 * registers this instance as the SDK's interstitial listener. The public methods pass load,
 * readiness and show requests to the static IronSource API. Each SDK callback becomes a named
 * status event, sent through the shared context with a payload built by InterstitialAdEvent.
 * Callers load first, then check isInterstitialReady or wait for onInterstitialAdReady before
 * showing, and dispose detaches the listener before dropping the context.
 */
package com.elsarix.extension.ironsource.controller.interstitials;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.events.InterstitialAdEvent;
import com.elsarix.extension.ironsource.utils.Errors;
import com.elsarix.extension.ironsource.utils.Logger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class InterstitialsController implements LevelPlayInterstitialListener
{
    public static final String TAG = "InterstitialsController";


    public InterstitialsController(IExtensionContext extContext)
    {
        _extContext = extContext;
        // Registration comes after _extContext is assigned, so any callback that arrives has a
        // context to dispatch through.
        IronSource.setLevelPlayInterstitialListener(this);
    }


    public void dispose()
    {
        // The SDK listener is cleared first so that no callback is routed to this instance once
        // its context is gone.
        IronSource.setLevelPlayInterstitialListener(null);
        _extContext = null;
    }

    public boolean isInterstitialReady()
    {
        Logger.d(TAG, "isInterstitialReady()");
        try
        {
            // Exceptions from the SDK are caught here and in the other request methods, so none
            // propagates to the caller.
            return IronSource.isInterstitialReady();
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        // Reached only when the SDK call throws, in which case the interstitial is reported as not
        // ready.
        return false;
    }

    public void loadInterstitial()
    {
        Logger.d(TAG, "loadInterstitial()");
        try
        {
            IronSource.loadInterstitial();
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
    }

    public void showInterstitial( String placementName )
    {
        Logger.d(TAG, "showInterstitial( %s )", placementName);
        try
        {
            // The placement name is passed through unchanged, and the outcome arrives later
            // through onAdShowSucceeded or onAdShowFailed, not as a return value.
            IronSource.showInterstitial(placementName);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
    }


    //
    // Listener
    //
    @Override
    public void onAdReady( AdInfo adInfo )
    {
        Logger.d(TAG, "onAdReady()");
        _extContext.dispatchEvent("onInterstitialAdReady",
                                  InterstitialAdEvent.formatForEvent(adInfo));
    }

    @Override
    public void onAdLoadFailed( IronSourceError ironSourceError )
    {
        Logger.d(TAG, "onAdLoadFailed()");
        // A load failure supplies no AdInfo, so null is passed alongside the error to build the
        // payload.
        _extContext.dispatchEvent("onInterstitialAdLoadFailed",
                                  InterstitialAdEvent.formatForEvent(null, ironSourceError));
    }

    @Override
    public void onAdOpened( AdInfo adInfo )
    {
        Logger.d(TAG, "onAdOpened()");
        _extContext.dispatchEvent("onInterstitialAdOpened",
                                  InterstitialAdEvent.formatForEvent(adInfo));

    }
    @Override
    public void onAdShowSucceeded( AdInfo adInfo )
    {
        Logger.d(TAG, "onAdShowSucceeded()");
        _extContext.dispatchEvent("onInterstitialAdShowSucceeded",
                                  InterstitialAdEvent.formatForEvent(adInfo));

    }

    @Override
    public void onAdShowFailed( IronSourceError ironSourceError, AdInfo adInfo )
    {
        Logger.d(TAG, "onAdShowFailed()");
        _extContext.dispatchEvent("onInterstitialAdShowFailed",
                                  InterstitialAdEvent.formatForEvent(adInfo, ironSourceError));
    }

    @Override
    public void onAdClicked( AdInfo adInfo )
    {
        Logger.d(TAG, "onAdClicked()");
        _extContext.dispatchEvent("onInterstitialAdClicked",
                                  InterstitialAdEvent.formatForEvent(adInfo));
    }

    @Override
    public void onAdClosed( AdInfo adInfo )
    {
        Logger.d(TAG, "onAdClosed()");
        _extContext.dispatchEvent("onInterstitialAdClosed",
                                  InterstitialAdEvent.formatForEvent(adInfo));
    }

    /**
     * Receives every dispatched event; it is set by the constructor and nulled by dispose.
     */
    private IExtensionContext _extContext;
}
