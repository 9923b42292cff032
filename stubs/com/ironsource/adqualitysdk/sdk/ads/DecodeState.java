// Stand-in for the AdQuality SDK's DecodeState: the lock and counters AdLoader's hidden strings use. It decodes nothing.
package com.ironsource.adqualitysdk.sdk.ads;

final class DecodeState {
    static final Object lock = new Object();
    static int index;
    static char current;
    static int shift;
}
