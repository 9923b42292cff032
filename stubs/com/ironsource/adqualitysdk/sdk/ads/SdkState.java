// Stand-in for the AdQuality SDK's SdkState: whether the SDK is disabled (only a test sets it).
package com.ironsource.adqualitysdk.sdk.ads;

final class SdkState {

    private static final SdkState instance = new SdkState();
    volatile boolean disabled;

    static SdkState getInstance() {
        return instance;
    }

    boolean isDisabled() {
        return disabled;
    }

}
