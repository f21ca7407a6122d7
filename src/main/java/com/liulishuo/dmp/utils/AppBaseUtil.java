/*
 * Reads this app's own package metadata (version code, version name, package name) through one
 * private lookup. When no context is given or the lookup throws, each getter returns a fixed
 * fallback: 0 for the code and "" for the names. The SDK version comes from a constant holder, not
 * from the package manager.
 */
package com.liulishuo.dmp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.liulishuo.dmp.constant.DMPConstants;

/**
 * Access the application data tool class
 */
public class AppBaseUtil {

  private static final String TAG = "LLS.DMP.AppBaseUtil";
  private static String appName;

  public static int getVersionCode(Context context) {
    PackageInfo pi = getPackageInfo2(context);
    if (pi == null) {
      return 0;
    }
    return pi.versionCode;
  }

  /**
   * 获取应用版本名称
   *
   * @param context 应用上下文
   * @return 版本名称 例如 5.3.2
   */
  public static String getAppVersionName(Context context) {
    String versionName = "";

    PackageInfo pi = getPackageInfo2(context);
    if (pi == null) {
      return versionName;
    }
    versionName = pi.versionName;
    // Both a null and an empty versionName become "", so this method does not hand null to
    // callers.
    if (TextUtils.isEmpty(versionName)) {
      return "";
    }
    return versionName;
  }

  public static String getPackageName(Context context) {
    PackageInfo pi = getPackageInfo2(context);
    if (pi == null) {
      return "";
    }
    return pi.packageName;
  }

  public static String getSDKVersion() {
    return DMPConstants.INSTANCE.getSDK_VERSION();
  }

  /**
   * Asks the package manager about the context's own package, with no extra flags. Any exception
   * is swallowed and null is returned, and each public getter above turns that null into its
   * default.
   */
  private static PackageInfo getPackageInfo2(Context context) {
    PackageInfo pi = null;
    try {
      if (context != null) {
        PackageManager pm = context.getPackageManager();
        pi = pm.getPackageInfo(context.getPackageName(), 0);
      }
    } catch (Exception e) {
    }
    return pi;
  }

}
