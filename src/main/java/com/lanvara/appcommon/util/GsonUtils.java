package com.lanvara.appcommon.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Shared Gson whose adapters turn JSON null, empty strings and unparsable numbers into defaults
 * instead of nulls or exceptions.
 */
public class GsonUtils {
    /**
     * Built once and reused; getGson caches the Gson made from it, so adapters registered on this
     * builder after the first getGson call never reach the cached instance.
     */
    private static GsonBuilder gsonBuilder;
    private static Gson gson;

    /**
     * Reads JSON null as an empty string, so String fields from this Gson are non-null when
     * present in the input.
     */
    private static TypeAdapter<String> stringAdapter = new TypeAdapter<String>() {
        public final String read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return "";
            }
            try {
                // nextString also accepts number and boolean tokens and returns their text, so 12
                // becomes "12"; objects and arrays throw and are rethrown as JsonSyntaxException.
                String s = jsonReader.nextString();
                if (TextUtils.equals("",s) || s == null) {
                    return "";
                }
                return s;
            } catch (Exception e) {
                throw new JsonSyntaxException(e);
            }

        }

        // Writing is left plain: a null String is written as JSON null, not as "".
        public final void write(JsonWriter jsonWriter, String string) throws IOException {
            if (string == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.value(string);
        }
    };
    /**
     * Reads null, "" and text that does not parse as an int all as 0, so a bad value and a real
     * zero cannot be told apart.
     */
    private static TypeAdapter<Integer> integerAdapter = new TypeAdapter<Integer>() {
        public final Integer read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return 0;
            }
            try {
                // Reading via nextString lets quoted numbers like "42" parse; "4.5" or values past
                // the int range fail in valueOf and yield 0.
                String s = jsonReader.nextString();
                if (TextUtils.equals("",s)) {
                    return 0;
                }
                return Integer.valueOf(s);
            } catch (NumberFormatException e) {
                return 0;
            }

        }

        public final void write(JsonWriter jsonWriter, Integer integer) throws IOException {
            if (integer == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.value((Number) integer);
        }
    };
    /**
     * Same rules as the Integer adapter: null, "" and unparsable text give 0L.
     */
    private static TypeAdapter<Long> longAdapter = new TypeAdapter<Long>() {
        public final Long read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return 0L;
            }
            try {
                String s = jsonReader.nextString();
                if (TextUtils.equals("",s)) {
                    return 0L;
                }
                return Long.valueOf(s);
            } catch (NumberFormatException e) {
                return 0L;
            }

        }

        public final void write(JsonWriter jsonWriter, Long aLong) throws IOException {
            if (aLong == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.value((Number) aLong);
        }
    };
    /**
     * Same rules as the Integer adapter: null, "" and unparsable text give 0.0; "NaN" parses
     * through valueOf.
     */
    private static TypeAdapter<Double> doubleAdapter = new TypeAdapter<Double>() {
        public final Double read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return 0.0;
            }
            try {
                String s = jsonReader.nextString();
                if (TextUtils.equals("",s)) {
                    return 0.0;
                }
                return Double.valueOf(s);
            } catch (NumberFormatException e) {
                return 0.0;
            }

        }

        public final void write(JsonWriter jsonWriter, Double aDouble) throws IOException {
            if (aDouble == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.value((Number) aDouble);
        }
    };

    /**
     * Returns null after showing a long Toast when parsing fails; context is used only for that
     * Toast and must allow showing one.
     */
    public static <T> T fromJsonWithAlert(final Context context, String json, Class<T> classType) {
        Gson gson = getGson();
        try {
            return gson.fromJson(json, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "解析JSON错误", 1).show();
        }
         return null;
    }

    /**
     * Type overload for generic targets such as lists; same null-plus-Toast behaviour on failure.
     */
    public static <T>T fromJsonWithAlert(final Context context, String json, Type type) {
        T result = null;
        Gson gson = getGson();
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "解析JSON错误", 1).show();
        }
        return result;
    }

    /**
     * Lazy initialisation without synchronisation: concurrent first calls may each build a Gson,
     * which is harmless since both are configured alike.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = getGsonBuilder().create();
        }
        return gson;
    }

    public static GsonBuilder getGsonBuilder() {
        if (gsonBuilder == null) {
            // Primitive TYPE entries are needed as well as the boxed classes, otherwise int, long
            // and double fields would bypass the lenient adapters.
            gsonBuilder = new GsonBuilder().registerTypeAdapter(Integer.class, integerAdapter).registerTypeAdapter(Integer.TYPE, integerAdapter).registerTypeAdapter(Long.class, longAdapter).registerTypeAdapter(Long.TYPE, longAdapter).registerTypeAdapter(Double.class, doubleAdapter).registerTypeAdapter(String.class, stringAdapter).registerTypeAdapter(Double.TYPE, doubleAdapter);
        }
        return gsonBuilder;
    }
}
