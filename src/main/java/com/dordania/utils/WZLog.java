package com.dordania.utils;

import android.util.Log;

/**
 * App log. isOpenDebugLog is the switch for debug output: d, i and sd print only while it is on,
 * and callers test it before building costly log text. Errors always print.
 */
public class WZLog {

    private static final String DEFAULT_TAG = "dordania";

    public static boolean isOpenDebugLog = true;

    private WZLog() {
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isOpenDebugLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isOpenDebugLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Debug line under the default tag, for messages that carry no tag of their own.
     */
    public static void sd(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
