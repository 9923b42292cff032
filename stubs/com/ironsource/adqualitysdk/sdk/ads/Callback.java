// Stand-in for the AdQuality SDK's Callback: told when the ad cache is ready.
package com.ironsource.adqualitysdk.sdk.ads;

interface Callback {
    void onReady();
}
