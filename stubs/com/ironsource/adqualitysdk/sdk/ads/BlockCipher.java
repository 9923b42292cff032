// Stand-in for the AdQuality SDK's BlockCipher: the lock and counters ClickTrackerQuery's hidden strings use.
// It decodes nothing: a path that needs a hidden string stops here.
package com.ironsource.adqualitysdk.sdk.ads;

final class BlockCipher {
    static final Object lock = new Object();
    static int index;
    static int left;
    static int right;

    static void reverseKeys(int[] keys) {
        throw new UnsupportedOperationException("BlockCipher decodes nothing");
    }

    static int feistel(int value) {
        throw new UnsupportedOperationException("BlockCipher decodes nothing");
    }
}
