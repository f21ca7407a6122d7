/*
 * Decides foreground state by scanning the ActivityManager process list for the process named
 * exactly like the package. A secondary process named "package:suffix" is therefore never the one
 * checked.
 */
package com.liulishuo.brick.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class RunTimeHelper {

    /**
     * True when this app's process is among the running processes with foreground importance.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // The first match decides the result, and any importance other than foreground,
                // such as visible or service, counts as not in the foreground.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
