// Stand-in for the AdQuality SDK's StringCipherState: the lock and counters ClickTrackerLifecycle's and
// TouchOverlayManager's hidden strings use. It decodes nothing.
package com.ironsource.adqualitysdk.sdk.ads;

final class StringCipherState {
    static final Object lock = new Object();
    static int index;
    static char value;
    static char current;
}
