// Stand-in for the AdQuality SDK's XorState: the lock and counter AdLoader's hidden strings use. It decodes nothing.
package com.ironsource.adqualitysdk.sdk.ads;

final class XorState {
    static final Object lock = new Object();
    static int index;
}
