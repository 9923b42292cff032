// Stand-in for the AdQuality SDK's ErrorReporter: logs each error; nothing is sent anywhere.
package com.ironsource.adqualitysdk.sdk.ads;

final class ErrorReporter {

    static void report(String tag, String message, Throwable e, boolean send) {
        ExceptionLogger.log(tag, message, e);
    }

}
