/*
 * Reads device facts from Build and this app's version from the package manager. Both version
 * getters share one lookup that turns any failure into null, so callers get a fallback value
 * instead of an exception.
 */
package com.liulishuo.brick.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class ContextHelper {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Joins manufacturer and model with one space, e.g. "M" and "X1" give "M X1".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "unknown" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
