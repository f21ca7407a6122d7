package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * JSON object, held in an org.json.JSONObject. Nested objects and arrays are handed out as b and a,
 * and a JSON null as null.
 */
public class b {

    private final JSONObject json;

    /**
     * Throws IllegalArgumentException, carrying the JSONException, when text is not a JSON object.
     */
    public b(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Values may be simple values, Lists and Maps, nested to any depth.
     */
    public b(Map<String, Object> map) {
        json = new JSONObject(map);
    }

    b(JSONObject json) {
        this.json = json;
    }

    /**
     * The names of this object.
     */
    public Iterator<String> a() {
        return json.keys();
    }

    /**
     * Whether name has a value other than null.
     */
    public boolean b(String name) {
        // isNull is also true for a missing name, so false means the name is present and not JSON
        // null.
        return !json.isNull(name);
    }

    /**
     * Returns null for a missing name and for JSON null alike.
     */
    public Object a(String name) {
        return wrap(json.opt(name));
    }

    /**
     * The text as a quoted JSON string.
     */
    public static String c(String text) {
        return JSONObject.quote(text);
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * JSONObject.NULL is a single sentinel, so == finds it. Other values pass through unchanged.
     */
    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new b((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new a((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }
}
