/*
 * Reads and writes string, int, boolean and string-list values in one MMKV store, used through the
 * SharedPreferences interface. Each call opens the store by its fixed ID through
 * openPreferences(). The context is only checked for null: setters then do nothing and getters
 * return the given default. Lists are stored as sets, so order and duplicates do not survive a
 * round trip.
 */
package com.example.my_library_module.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdminUtil {
    private static final String PREFS_NAME = "sprout.admin";
    private static final int MODE = Context.MODE_PRIVATE;

    public static void setString(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences preferences = openPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply() is used, so the setter does not wait for a commit result.
        editor.apply();
    }

    public static String getString2(Context context, String key, String dft) {
        if (context == null) return dft;
        SharedPreferences preferences = openPreferences();
        return preferences.getString(key, dft);
    }

    public static void setInt(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences preferences = openPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt2(Context context, String key, int dft) {
        if (context == null) return dft;
        SharedPreferences preferences = openPreferences();
        return preferences.getInt(key, dft);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences preferences = openPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean dft) {
        if (context == null) return dft;
        SharedPreferences preferences = openPreferences();
        return preferences.getBoolean(key, dft);
    }

    public static void setStringSet(Context context, String key, List<String> values) {
        if (context == null) return;
        // Copying into a HashSet removes duplicates and drops the list order; a null list throws
        // NullPointerException here.
        Set<String> set = new HashSet<>(values);
        SharedPreferences preferences = openPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, set);
        editor.apply();
    }

    public static List<String> getStringSet(Context context, String key, List<String> dft) {
        if (context == null) return dft;
        SharedPreferences preferences = openPreferences();
        Set<String> defaultSet = Collections.<String>emptySet();
        // The stored set is copied into a new ArrayList, so the caller gets a mutable list whose
        // order follows the set's iteration.
        return new ArrayList<>(preferences.getStringSet(key, defaultSet));
    }

    /**
     * Opened again for every read and write rather than cached; PREFS_NAME is passed as the MMKV
     * ID.
     */
    private static SharedPreferences openPreferences() {
        // 2: multi-process mode
        return MMKV.mmkvWithID(PREFS_NAME, 2);
    }
}
