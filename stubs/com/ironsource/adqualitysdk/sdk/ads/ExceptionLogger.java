// Stand-in for the AdQuality SDK's ExceptionLogger: writes to Android's log.
package com.ironsource.adqualitysdk.sdk.ads;

import android.util.Log;

final class ExceptionLogger {

    static void log(String tag, String message) {
        Log.e(tag, message);
    }

    static void log(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }

    static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }

}
