/*
 * Queued by ClickTrackerLifecycle.sendEvent; when run, it hands the stored path and info list to
 * dispatchDeferred, which sends them again through dispatch with sticky false.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import java.util.List;

final class ClickTrackerLifecycleTask extends BaseTask {

    private ClickTrackerLifecycle owner;
    private String message;
    private List info;

    ClickTrackerLifecycleTask(ClickTrackerLifecycle owner, String message, List info) {
        this.owner = owner;
        this.message = message;
        this.info = info;
    }

    @Override
    public final void run() {
        ClickTrackerLifecycle.dispatchDeferred(owner, message, info);
    }

}
