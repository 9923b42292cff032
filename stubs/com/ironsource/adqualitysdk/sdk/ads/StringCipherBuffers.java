// Stand-in for the AdQuality SDK's StringCipherBuffers: the lock and counters TouchOverlayManager's hidden strings use. It decodes nothing.
package com.ironsource.adqualitysdk.sdk.ads;

final class StringCipherBuffers {
    static final Object lock = new Object();
    static int length;
    static int index;
}
