package com.lanvara.appcommon.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    /**
     * A new Gson per call, with the lenient boolean reader for both boxed and primitive booleans.
     */
    private static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();

        GsonBooleanDeserializer b = new GsonBooleanDeserializer();
        builder.registerTypeAdapter(Boolean.class, b);
        builder.registerTypeAdapter(Boolean.TYPE, b);

        return builder.create();
    }

    /**
     * Uses a plain Gson without the boolean reader; returns null on a parse error.
     */
    public static List<?> fromJson(String json, TypeToken typeToken) {
        List list = null;
        try {
            Gson client = new GsonBuilder().create();
            list = client.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns an empty list on a parse error, but null if the input is empty or the JSON literal
     * null.
     */
    public static List<String> getList(String json) {
        List<String> list = new ArrayList<String>();
        try {
            Gson client = createGson();
            TypeToken<List<String>> type = new TypeToken<List<String>>(){};
            list = client.fromJson(json, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns null on a parse error.
     */
    public static <T> T getObject(String json, Class<T> classType) {
        T object = null;
        try {
            Gson client = createGson();
            object = client.fromJson(json, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Each element is parsed on its own, but any failure stops the loop and returns the objects
     * parsed so far.
     */
    public static <T> List<T> getObjects(String json, Class<T> classType) {
        List<T> objectList = new ArrayList<T>();
        try {
            Gson client = createGson();
            // getAsJsonArray throws when the top level is not an array, giving an empty list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                objectList.add(client.fromJson(element, classType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return objectList;
    }

    /**
     * Gson maps JSON numbers inside these maps to Double, so 3 comes back as 3.0.
     */
    public static List<Map<String, Object>> listKeyMap(String json) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            Gson client = createGson();
            TypeToken<List<Map<String, Object>>> typeToken = new TypeToken<List<Map<String, Object>>>() {};
            list = client.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Parse errors are not caught here; an exception thrown during serialisation reaches the
     * caller.
     */
    public static String toJsonString(Object object) {
        Gson client = createGson();
        return client.toJson(object);
    }
}
