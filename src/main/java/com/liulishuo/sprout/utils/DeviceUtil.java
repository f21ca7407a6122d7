package com.liulishuo.sprout.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Ids of this device: the system's Android id, and an id made once and kept in the app's files.
 */
public final class DeviceUtil {

    private static final String PREFS = "sprout.device";
    private static final String KEY_PERSISTENT_ID = "persistent_device_id";

    private DeviceUtil() {
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id falls back to the id stored in this app's preferences.
        return TextUtils.isEmpty(androidId) ? getPersistentDeviceId(context) : androidId;
    }

    /**
     * Synchronized so that two first calls can't each make and store a different id.
     */
    public static synchronized String getPersistentDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_PERSISTENT_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // commit writes before it returns, so the new id is on disk before it is handed out.
            prefs.edit().putString(KEY_PERSISTENT_ID, id).commit();
        }
        return id;
    }

    /** The numeric user id that the user's id string carries; null when it carries none. */
    public static Long decodeUserId(String userId) {
        try {
            // Surrounding spaces are allowed, so " 42 " gives 42. Text that isn't a number, or is
            // beyond the long range, gives null.
            return Long.parseLong(userId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
