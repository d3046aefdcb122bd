package com.ralvario.finosdk.helpers;

import android.util.Log;

/**
 * Logging of SDK steps (log) and of the request/response traffic (logTraffic).
 */
public class LogHelper {

    public static void log(String msg) {
        Log.d(AppConstants.LOG_TAG, msg);
    }

    public static void logTraffic(String msg) {
        Log.v(AppConstants.LOG_TAG + "Traffic", msg);
    }
}
