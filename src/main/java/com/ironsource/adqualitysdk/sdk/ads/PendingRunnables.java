/*
 * Action that drains the owner's queue of runnables: it copies and clears the list under a lock,
 * then runs each copied runnable outside the lock.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import java.util.ArrayList;
import java.util.List;

final class PendingRunnables implements Action {
    private AdController owner;

    PendingRunnables(AdController adController) {
        this.owner = adController;
    }

    @Override
    public final void perform() {
        List<Runnable> list;
        // The lock is this instance, so it only keeps perform calls on the same object from
        // draining the list at once.
        synchronized (this) {
            list = new ArrayList<>(AdController.access$34400(this.owner));
            AdController.access$34400(this.owner).clear();
        }
        // Runnables queued while these run land in the cleared list and wait for a later perform.
        for (Runnable runnable : list) {
            runnable.run();
        }
    }
}
