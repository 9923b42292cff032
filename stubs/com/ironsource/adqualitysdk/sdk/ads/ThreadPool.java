// Stand-in for the AdQuality SDK's ThreadPool: a plain pool of background threads.
package com.ironsource.adqualitysdk.sdk.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ThreadPool {

    private static final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    static void execute(Runnable task) {
        pool.execute(task);
    }

}
