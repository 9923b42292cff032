/*
 * Forwards each event to ClickTracker.sendTrack at once with the third flag true, then posts two
 * ClickTrackerDeferredTasks through ClickTracker.postTask that resend it with that flag false, the
 * fourth flag false in one and true in the other.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import java.util.List;

final class ClickTrackerEventListener implements EventListener {

    final ClickTracker tracker;

    ClickTrackerEventListener(ClickTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(String path, List<Object> info) {
        ClickTracker.sendTrack(tracker, path, true, false, info);

        ClickTracker.postTask(tracker, new ClickTrackerDeferredTask(this, path, false, info), false);
        ClickTracker.postTask(tracker, new ClickTrackerDeferredTask(this, path, true, info), true);
    }

}
