// Stand-in for the AdQuality SDK's TaskExecutor: background tasks in order on one plain thread, posts on
// the main looper.
package com.ironsource.adqualitysdk.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

final class TaskExecutor {

    private static final ExecutorService background = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    static void execute(Runnable task) {
        background.execute(task);
    }

    static Future<?> submit(Runnable task) {
        return background.submit(task);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

}
