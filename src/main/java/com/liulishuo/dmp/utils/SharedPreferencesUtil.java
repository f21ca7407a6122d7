/*
 * Typed get and put helpers over one private preferences file, "dmp_sp_file". The file is opened
 * once and kept in a static field. Every helper first fetches the global context from DMPContext.
 * If that context is null, puts do nothing and gets return the caller's default, so values written
 * before the context is set are lost. Writes use apply, which updates the in-memory values at once
 * and writes to disk in the background, so a get right after a put sees the new value.
 */
package com.liulishuo.dmp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.liulishuo.dmp.constant.DMPContext;

public class SharedPreferencesUtil {

  private static final String TAG = "LLS.DMP.SharedPreferencesUtil";

  private static final String SP_FILE_NAME = "dmp_sp_file";
  private static SharedPreferences sharedPreferences;

  /**
   * The method is synchronized so concurrent first calls open the file only once. After the first
   * call, the context argument is ignored.
   */
  public static synchronized SharedPreferences getSharedPreferences(Context context) {
    if (sharedPreferences == null) {
      sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context
          .MODE_PRIVATE);
    }
    return sharedPreferences;
  }

  //boolean
  public static void putBoolean(String key, boolean value) {
    if (DMPContext.Companion.getContext() != null) {
      getSharedPreferences(DMPContext.Companion.getContext()).edit()
          .putBoolean(key, value).apply();
    }

  }

  public static boolean getBoolean(String key, boolean defValue) {
    if (DMPContext.Companion.getContext() == null) {
      return defValue;
    }
    return getSharedPreferences(DMPContext.Companion.getContext()).getBoolean(key, defValue);
  }

  //int
  public static void putInt(String key, int value) {
    if (DMPContext.Companion.getContext() != null) {
      getSharedPreferences(DMPContext.Companion.getContext()).edit().putInt(key, value)
          .apply();
    }

  }

  public static int getInt(String key, int defValue) {
    if (DMPContext.Companion.getContext() == null) {
      return defValue;
    }
    return getSharedPreferences(DMPContext.Companion.getContext()).getInt(key, defValue);
  }

  //long
  public static void putLong(String key, long value) {
    if (DMPContext.Companion.getContext() != null) {
      // Logs the key and value through LLog, which shows them only while LLog is enabled.
      LLog.i(TAG, "key = " + key + ",value = " + value);
      getSharedPreferences(DMPContext.Companion.getContext()).edit()
          .putLong(key, value).apply();
    }
  }

  public static long getLong(String key, long defValue) {
    if (DMPContext.Companion.getContext() == null) {
      return defValue;
    }
    return getSharedPreferences(DMPContext.Companion.getContext()).getLong(key, defValue);
  }

  //String
  public static void putString(String key, String value) {
    if (DMPContext.Companion.getContext() != null) {
      getSharedPreferences(DMPContext.Companion.getContext()).edit().putString(key, value)
          .apply();
    }
  }

  public static String getString(String key, String defValue) {
    if (DMPContext.Companion.getContext() == null) {
      return defValue;
    }
    // Returns defValue when the key is absent, so a null default can give null here.
    return getSharedPreferences(DMPContext.Companion.getContext()).getString(key, defValue);
  }
}
