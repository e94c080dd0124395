/*
 * Wraps android.util.Log and checks AloneSdk.isLogEnable() on each call, so toggling the flag
 * takes effect at once. Messages without a tag use AloneSDK, and null messages print as "null".
 */
package com.alritra.gamesdk.util;

import android.util.Log;

import com.alritra.alonesdk.AloneSdk;

/**
 * The alone SDK's log; prints only while logging is enabled in its config.
 */
public class SDKLog {
    private static final String TAG = "AloneSDK";

    public static boolean bLog() {
        return AloneSdk.isLogEnable();
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (bLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (bLog()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(msg, null);
    }

    /**
     * A null Throwable logs the message without a stack trace.
     */
    public static void e(String msg, Throwable e) {
        if (bLog()) {
            Log.e(TAG, String.valueOf(msg), e);
        }
    }
}
