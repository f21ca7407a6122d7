/*
 * Converts JSON strings to typed values and typed values back to JSON with one Gson instance. Both
 * factory methods wrap the adapter Gson gives for the requested type in the same GsonConvert, so
 * one object serves both directions. Parsed values that implement Validatable must also pass their
 * own check.
 */
package com.liulishuo.lingococos2dx.jsbridge;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;

public class GsonConvertFactory extends ConvertFactory {
    private Gson gson = new Gson();

    @Override
    public ParamConverter createParamConverter(Type type) {
        return new GsonConvert<>(gson.getAdapter(TypeToken.get(type)), gson);
    }

    @Override
    public ResultConverter createResultConverter(Type type) {
        return new GsonConvert<>(gson.getAdapter(TypeToken.get(type)), gson);
    }

    static class GsonConvert<T> implements ParamConverter<T>, ResultConverter<T> {
        private TypeAdapter<T> typeAdapter;
        private Gson gson;

        public GsonConvert(TypeAdapter<T> typeAdapter, Gson gson) {
            this.typeAdapter = typeAdapter;
            this.gson = gson;
        }

        @Override
        public T parse(String jsonString) throws ParamConvertErrorException {
            try {
                JsonReader jsonReader = gson.newJsonReader(new StringReader(jsonString));
                T result = typeAdapter.read(jsonReader);
                // A null result, as from the JSON literal null, skips validation and is returned
                // as it is.
                if (result != null && Validatable.class.isAssignableFrom(result.getClass())) {
                    if (!((Validatable) result).isValidate()) {
                        // This is thrown inside the try, so the catch below wraps it again as the
                        // cause of a new ParamConvertErrorException.
                        throw new ParamConvertErrorException("param is invalid");
                    }
                }
                return result;
            } catch (Exception e) {
                throw new ParamConvertErrorException(e);
            }
        }

        @Override
        public String convert(T t) {
            try {
                // A JsonElement is already a JSON tree, and its toString gives JSON text without
                // going through the adapter.
                if (t instanceof JsonElement) {
                    return t.toString();
                }
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = gson.newJsonWriter(stringWriter);
                typeAdapter.write(jsonWriter, t);
                // Closing flushes the writer before the buffer is read.
                jsonWriter.close();
                return stringWriter.getBuffer().toString();
            } catch (IOException e) {
                e.printStackTrace();
                throw new ResultConvertErrorException(e);
            }
        }
    }
}
