/*
 * Sends debug and error messages to Android's log under one fixed tag; String.valueOf turns a null
 * message into the text "null" before it is logged.
 */
package com.zenrelin.huijia.util;

import android.util.Log;

/**
 * Logging facade over android.util.Log, under one tag.
 */
public class LogUtil {

    private static final String TAG = "huijia";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
