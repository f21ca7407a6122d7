/*
 * Android Log wrappers that write only while NetworkFrameEnv.logEnabled is true. Methods without a
 * tag argument log under the fixed tag InnerLog.
 */
package com.liulishuo.dmp.network;

import android.util.Log;

public class InnerLog {
    private static final String TAG = "InnerLog";

    public static void error(String msg) {
        if (NetworkFrameEnv.logEnabled)
            InnerLog.errorWithTag(TAG, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        if (NetworkFrameEnv.logEnabled)
            Log.e(tag, msg);
    }

    public static void info(String msg) {
        if (NetworkFrameEnv.logEnabled)
            Log.i(TAG, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        if (NetworkFrameEnv.logEnabled)
            Log.i(tag, msg);
    }
}
