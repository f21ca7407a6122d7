/*
 * Adapts one Gson instance to the bridge's converter factory. For each requested type, it makes a
 * parser that reads JSON into that type and a writer that serializes an object back to JSON.
 */
package com.liulishuo.lingoweb.gson;

import com.google.gson.Gson;
import com.liulishuo.lingoweb.ConvertFactory;
import com.liulishuo.lingoweb.JavaObjectConverter;
import com.liulishuo.lingoweb.JsonConverter;

import java.lang.reflect.Type;

/**
 * Converts any type through Gson: page params into the method's parameter type, results into JSON.
 */
public class GsonConvertFactory extends ConvertFactory {
    private final Gson gson;

    public GsonConvertFactory() {
        this(new Gson());
    }

    /**
     * The given Gson is shared by every converter this factory makes, so its adapters and settings
     * apply in both directions.
     */
    public GsonConvertFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public JsonConverter createJsonConverter(final Type type) {
        return new JsonConverter<Object>() {
            @Override
            public Object parse(String json) {
                // The captured Type keeps generic arguments, so a parameterized type parses into
                // its element types rather than raw maps.
                return gson.fromJson(json, type);
            }
        };
    }

    @Override
    public JavaObjectConverter createJavaObjectConverter(Type type) {
        return new JavaObjectConverter<Object>() {
            @Override
            public String convert(Object javaObject) {
                // The requested type is not used here; Gson serializes by the object's runtime
                // class.
                return gson.toJson(javaObject);
            }
        };
    }
}
