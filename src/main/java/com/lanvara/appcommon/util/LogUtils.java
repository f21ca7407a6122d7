package com.lanvara.appcommon.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 便于写日志的本地工具类
 */
public class LogUtils {
    /**
     * Priority 2 is Log.VERBOSE, so DEBUG follows the system log level set for the "LogUtils" tag.
     */
    public static boolean DEBUG = Log.isLoggable("LogUtils", 2);
    protected static String logTag = "LogUtils";
    /**
     * Either flag enables output; setLoggable can force logging on even when DEBUG is false.
     */
    public static boolean LOGGABLE = false;

    /**
     * Appends the calling site, for example "msg[MainActivity.onCreate(MainActivity.java:42)]".
     */
    private static String formatMessage(String message) {
        return String.format(Locale.US, "%s[%s]", message, getCaller());
    }

    public static void d(String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.d(logTag, formatMessage(message));
        }
    }

    public static void d(String tag, String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.d(tag, formatMessage(message));
        }
    }

    // Logs the message as is, without the caller suffix
    public static void d(String tag, String message, boolean plain) {

        if ((LOGGABLE) || (DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void d(String message, Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.d(logTag, formatMessage(message), throwable);
        }
    }

    public static void e(String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.e(logTag, formatMessage(message));
        }
    }

    public static void e(String tag, String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.e(tag, formatMessage(message));
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.e(tag, formatMessage(message), throwable);
        }
    }

    public static void e(String message, Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.e(logTag, formatMessage(message), throwable);
        }
    }

    /**
     * Skips frame 0 (this method) and frame 1, then any further LogUtils frames, so the first
     * frame from outside this class is reported.
     */
    public static String getCaller() {
        String caller;
        StackTraceElement[] arr = new Throwable().fillInStackTrace().getStackTrace();
        caller = "<unknown>";
        for (int i = 2; i < arr.length; i++) {
            if (!TextUtils.equals(arr[i].getClassName(), LogUtils.class.getName())) {
                String className = arr[i].getClassName();
                String shortClass = className.substring(className.lastIndexOf('.') + 1);
                // Strips the package and any outer-class prefix, so "a.b.Outer$Inner" becomes
                // "Inner".
                caller = String.format("%s.%s(%s:%s)", shortClass.substring(shortClass.lastIndexOf('$') + 1), arr[i].getMethodName(), arr[i].getFileName(), arr[i].getLineNumber());
                break;
            }
        }
        return caller;
    }

    public static void i(String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.i(logTag, formatMessage(message));
        }
    }

    public static void i(String tag, String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.i(tag, formatMessage(message));
        }
    }

    public static void i(String message, Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.i(logTag, formatMessage(message), throwable);
        }
    }

    public static void json(String tag, JSONArray array) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.d(tag, array.toString());
        }
    }

    public static void json(String tag, JSONObject object) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.d(tag, object.toString());
        }
    }

    public static void setLoggable(boolean loggable) {
        LOGGABLE = loggable;
    }

    /**
     * The message is logged before the tag changes, under the old tag.
     */
    public static void setTag(String tag) {
        d("Changing log tag to " + tag);
        logTag = tag;
        // DEBUG is re-read for the new tag, so it may flip either way.
        DEBUG = Log.isLoggable(logTag, 2);
    }

    public static void v(String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.v(logTag, formatMessage(message));
        }
    }

    public static void v(String message, Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.v(logTag, formatMessage(message), throwable);
        }
    }

    public static void w(String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.w(logTag, formatMessage(message));
        }
    }

    public static void w(String tag, String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.w(tag, formatMessage(message));
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.w(tag, formatMessage(message), throwable);
        }
    }

    public static void w(String message, Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.w(logTag, formatMessage(message), throwable);
        }
    }

    public static void w(Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.w(logTag, formatMessage(""), throwable);
        }
    }

    public static void wtf(String message) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.wtf(logTag, formatMessage(message));
        }
    }

    public static void wtf(String message, Throwable throwable) {
        if ((LOGGABLE) || (DEBUG)) {
            Log.wtf(logTag, formatMessage(message), throwable);
        }
    }
}
