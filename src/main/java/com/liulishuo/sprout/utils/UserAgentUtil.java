/*
 * Reads the app's version from the package manager and builds the request User-Agent from it and
 * the device's OS release, model and manufacturer. Several getters are plain aliases of
 * getVersionName, getVersionCode or Build.VERSION.RELEASE. A failed package lookup gives an empty
 * name or a code of 0 instead of an exception.
 */
package com.liulishuo.sprout.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** The app's version and the User-Agent its requests carry. */
public final class UserAgentUtil {

    private UserAgentUtil() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /** For example "Normandy/1.0.0 (Android 10; Pixel; Google) normandy". */
    public static String getUserAgent(Context context) {
        // After a failed lookup the version name is empty, so the product token ends in a bare
        // slash. Config.appId is appended after the closing parenthesis as it stands.
        return "Normandy/" + getVersionName(context) + " (Android " + getOsVersion() + "; "
                + Build.MODEL + "; " + Build.MANUFACTURER + ") " + Config.appId;
    }
}
