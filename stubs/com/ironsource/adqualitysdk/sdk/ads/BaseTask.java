// Stand-in for the AdQuality SDK's BaseTask: a Runnable that does its work and logs what the work throws.
package com.ironsource.adqualitysdk.sdk.ads;

class BaseTask implements Runnable {

    @Override
    public void run() {
        try {
            doWork();
            execute();
        } catch (Throwable e) {
            ExceptionLogger.log("BaseTask", "task stopped", e);
        }
    }

    public void doWork() throws Exception {
    }

    public void execute() {
    }

}
