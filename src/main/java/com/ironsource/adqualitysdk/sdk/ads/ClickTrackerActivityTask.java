/*
 * Carries a message and an activity so the tracked-activity report can be sent a second time; run
 * calls ClickTracker.sendTrack with the owner's tracker, the third flag false and a one-element
 * activity list.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;

import java.util.Collections;

final class ClickTrackerActivityTask extends BaseTask {

    private ClickTrackerActivityAction owner;
    private String message;
    private Activity activity;

    ClickTrackerActivityTask(ClickTrackerActivityAction owner, String message, Activity activity) {
        this.owner = owner;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ClickTracker.sendTrack(owner.tracker, message, false, false, Collections.singletonList(activity));
    }

}
