package com.liulishuo.brick.util;

import org.json.JSONObject;

/**
 * Reads a JSON value without throwing: a missing key or a null object gives "" or false.
 */
public class JsonSafeHelper {

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    /**
     * False for a null object, a missing key, or a value optBoolean cannot read as a boolean.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }
}
