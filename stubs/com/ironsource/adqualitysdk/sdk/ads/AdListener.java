// Stand-in for the AdQuality SDK's AdListener: told what AdLoader.load gave.
package com.ironsource.adqualitysdk.sdk.ads;

public interface AdListener {
    void onLoaded(AdResponse response);

    void onError(AdResponse response, String message);
}
