package com.obtezo.sdk.payment;

import android.util.Log;

/**
 * The SDK's log. info always prints; debug and log print only with PayInitConfig's debug on.
 */
class Logger {

    private static final String TAG = "ZyPaySDK";
    private static boolean debug;

    static void setDebug(boolean on) {
        debug = on;
    }

    static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    static void info(String msg) {
        Log.i(TAG, msg);
    }
}
