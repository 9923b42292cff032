// Stand-in for the AdQuality SDK's ClickTracker: logs the tracks it is sent, runs its deferred tasks and
// tracks the activities whose class names it is given. The SDK's own tracking is not rebuilt.
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.content.Context;

import java.util.List;

final class ClickTracker {

    private final Context context;

    ClickTracker(Context context) {
        this.context = context;
    }

    static void sendTrack(ClickTracker tracker, String path, boolean sticky, boolean invert, List<?> info) {
        ExceptionLogger.debug("ClickTracker", path + " " + info);
    }

    static void postTask(ClickTracker tracker, DeferredTask task, boolean onMainThread) {
        if (onMainThread) {
            TaskExecutor.post(task);
        } else {
            TaskExecutor.execute(task);
        }
    }

    static boolean isActivityTracked(Activity activity, List<?> activities) {
        return activity != null && activities != null && activities.contains(activity.getClass().getName());
    }

    static Context getTrackerContext(ClickTracker tracker) {
        return tracker.context;
    }

}
