/*
 * Static logging front end over android.util.Log that drops every message unless the shared
 * enabled flag is true. The flag starts false, so nothing is written until setEnabled(true) runs
 * or the public field is assigned directly. Each level has one form that uses the fixed default
 * tag and one that takes the caller's tag.
 */
package com.liulishuo.russell.ui.util;

import android.util.Log;

/**
 * 受开关控制的 android Log 封装
 */
public class RLog {

    public static boolean enabled = false;

    private static final boolean debugEnabled = false;

    public static void setEnabled(boolean enabled) {
        RLog.enabled = enabled;
    }

    private static final String TAG = "LLS.Russell.LogUtil";

    public static void e(String msg) {
        if (enabled) Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void i(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void d(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void w(String msg) {
        if (enabled) Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void logAssert(String tag, String msg) {

    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        // Any exception thrown while logging is caught and printed here, so it never reaches the
        // caller.
        try {
            if (enabled) Log.e(tag, msg, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
