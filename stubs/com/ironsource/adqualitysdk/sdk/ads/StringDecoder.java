// Stand-in for the AdQuality SDK's StringDecoder: the lock and counter AdLoader's and JsonPayload's hidden strings use. It decodes nothing.
package com.ironsource.adqualitysdk.sdk.ads;

final class StringDecoder {
    static final Object lock = new Object();
    static int index;
}
