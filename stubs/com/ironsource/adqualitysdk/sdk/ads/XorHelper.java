// Stand-in for the AdQuality SDK's XorHelper: the lock and counters ClickTrackerActivityAction's hidden strings use. It decodes nothing.
package com.ironsource.adqualitysdk.sdk.ads;

final class XorHelper {
    static final Object lock = new Object();
    static int key;
    static int index;
}
