package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

/**
 * JSON array, held in an org.json.JSONArray. Nested objects and arrays are handed out as b and a,
 * and a JSON null as null.
 */
public class a {

    private final JSONArray json;

    /**
     * Throws IllegalArgumentException, carrying the JSONException, when text is not a JSON array.
     */
    public a(String text) {
        try {
            json = new JSONArray(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Items may be simple values, Lists and Maps, nested to any depth.
     */
    public a(Collection<Object> items) {
        json = new JSONArray(items);
    }

    /**
     * Wraps json itself, without copying it.
     */
    a(JSONArray json) {
        this.json = json;
    }

    /**
     * The number of items.
     */
    public int a() {
        return json.length();
    }

    /**
     * Returns null both for a JSON null and for an index outside 0..a()-1.
     */
    public Object a(int index) {
        return b.wrap(json.opt(index));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
