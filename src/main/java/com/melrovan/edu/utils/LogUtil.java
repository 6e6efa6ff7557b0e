package com.melrovan.edu.utils;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class LogUtil {

    /**
     * android.util.Log needs no set-up; kept for the callers that start logging after the storage
     * permission is granted.
     */
    public static void initLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log4j(String tag, String title, String msg) {
        Log.i(tag, title + ": " + msg);
    }
}
