// Stand-in for the AdQuality SDK's DecodeHelper: the lock and counters ClickTrackerAction's and
// ClickTrackerLifecycle's hidden strings use. It decodes nothing: a path that needs a hidden string stops here.
package com.ironsource.adqualitysdk.sdk.ads;

final class DecodeHelper {
    static final Object lock = new Object();
    static int index;
    static int offset;

    static char[] prepare(long key, char[] data, int length) {
        throw new UnsupportedOperationException("DecodeHelper decodes nothing");
    }
}
