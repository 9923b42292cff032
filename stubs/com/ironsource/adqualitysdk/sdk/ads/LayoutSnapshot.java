// Stand-in for the AdQuality SDK's LayoutSnapshot: the last touch TouchOverlayManager was handed.
package com.ironsource.adqualitysdk.sdk.ads;

public final class LayoutSnapshot {

    final int x;
    final int y;
    final long downTime;
    final long eventTime;

    LayoutSnapshot(int x, int y, long downTime, long eventTime) {
        this.x = x;
        this.y = y;
        this.downTime = downTime;
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        return "LayoutSnapshot(" + x + ", " + y + ", " + downTime + ", " + eventTime + ")";
    }

}
