package com.liulishuo.lingoweb.utils;

import android.content.Context;
import android.os.Build;

public class UserAgentUtil {

  /**
   * 拼接 UserAgent 格式：MyApp/1.1.1 (机型;Android 系统版本;) NetType/(4G) sampleapp
   *
   * @param netType     网络类型，如 4G
   * @param appName     app名称，如 MyApp
   * @param appVersion  app版本号，如 1.1.1
   * @return 拼接后的 UserAgent
   */
  public static String formatUserAgent(String netType, String appName, String appVersion) {
    // Build.MODEL and Build.VERSION.RELEASE come from the device, so only netType, appName and
    // appVersion vary per call. A null argument is printed as "null".
    return String.format("%s/%s (%s;Android %s;) NetType/(%s) sampleapp",
        appName,
        appVersion,
        Build.MODEL,
        Build.VERSION.RELEASE,
        netType);
  }

  public static String getNetType(Context context) {
    return NetworkUtil.getNetType(context);
  }
}
