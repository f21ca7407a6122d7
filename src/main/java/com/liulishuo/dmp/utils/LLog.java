/*
 * Writes Android log messages only while the static flag enabled is true. The flag starts false,
 * so nothing is logged until setEnabled(true) is called or the public field is set directly. Each
 * level has one variant with a fixed default tag and one that takes the caller's tag.
 */
package com.liulishuo.dmp.utils;

import android.util.Log;

public class LLog {

  private static final String TAG = "LLS.DMP.LLog";
  private static final boolean DEBUG = false;
  public static boolean enabled;

  public static void setEnabled(boolean enabled) {
    LLog.enabled = enabled;
  }

  public static void e(String msg) {
    if (enabled) {
      Log.e(TAG, msg);
    }
  }

  public static void e(String tag, String msg) {
    if (enabled) {
      Log.e(tag, msg);
    }
  }

  public static void i(String msg) {
    if (enabled) {
      Log.i(TAG, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (enabled) {
      Log.i(tag, msg);
    }
  }

  public static void d(String msg) {
    if (enabled) {
      Log.d(TAG, msg);
    }
  }

  public static void d(String tag, String msg) {
    if (enabled) {
      Log.d(tag, msg);
    }
  }

  public static void w(String msg) {
    if (enabled) {
      Log.w(TAG, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (enabled) {
      Log.w(tag, msg);
    }
  }

  /**
   * Drops both arguments, so a call site can be silenced by switching to this method.
   */
  public static void noop(String tag, String msg) {
  }

  /**
   * This overload writes at error level with the throwable's stack trace. Any exception thrown by
   * the logging call is caught and printed instead of reaching the caller.
   */
  public static void i(String tag, String msg, Throwable throwable) {
    try {
      if (enabled) {
        Log.e(tag, msg, throwable);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
