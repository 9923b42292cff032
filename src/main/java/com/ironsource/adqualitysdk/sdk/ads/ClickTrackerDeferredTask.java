/*
 * Holds a path, a flag and an info list so ClickTrackerEventListener can post a later sendTrack
 * for its tracker; run passes false as third argument and the stored flag as fourth.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import java.util.List;

final class ClickTrackerDeferredTask extends DeferredTask {

    private ClickTrackerEventListener owner;
    private String message;
    private boolean invert;
    private List info;

    ClickTrackerDeferredTask(ClickTrackerEventListener owner, String message, boolean invert, List info) {
        this.owner = owner;
        this.message = message;
        this.invert = invert;
        this.info = info;
    }

    @Override
    public final void run() {
        ClickTracker.sendTrack(owner.tracker, message, false, invert, info);
    }

}
