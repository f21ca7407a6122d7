/*
 * Supplies the built-in converters for the web bridge in both directions: a JsonConverter turns a
 * JavaScript argument string into a JSONObject or JSONArray, and a JavaObjectConverter turns a
 * Java return value into the text of a JavaScript literal that is spliced into a callback call.
 * Each create method picks a converter by exact type comparison and returns null for anything it
 * does not handle, which lets the caller move on to the next factory in its list.
 */
package com.liulishuo.lingoweb;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

class BuildinConvertFactory extends ConvertFactory {

    public static class JSONObjectConvert implements JavaObjectConverter<JSONObject>, JsonConverter<JSONObject> {

        @Override public JSONObject parse(String json) throws Exception {
            return parseObject(json);
        }

        public JSONObject parseObject(String json) throws Exception {
            // A null argument string yields an empty object rather than an error; malformed text
            // makes the JSONObject constructor throw.
            if (json != null) {
                return new JSONObject(json);
            } else {
                return new JSONObject();
            }
        }

        @Override public String convert(JSONObject javaObject) throws Exception {
            return objectToString(javaObject);
        }

        public String objectToString(JSONObject javaObject) throws Exception {
            return javaObject.toString();
        }
    }

    public static class JSONArraybjectConvert implements JavaObjectConverter<JSONArray>, JsonConverter<JSONArray> {

        @Override public JSONArray parse(String json) throws Exception {
            return parseArray(json);
        }

        /**
         * Same handling as parseObject: null gives an empty array, malformed text throws.
         */
        public JSONArray parseArray(String json) throws Exception {
            if (json != null) {
                return new JSONArray(json);
            } else {
                return new JSONArray();
            }
        }

        @Override public String convert(JSONArray javaObject) throws Exception {
            return arrayToString(javaObject);
        }

        public String arrayToString(JSONArray array) throws Exception {
            return array.toString();
        }
    }

    public static class NumberConvert implements JavaObjectConverter<Number> {

        @Override public String convert(Number number) throws Exception {
            return numberToString(number);
        }

        public String numberToString(Number number) throws Exception {
            return String.valueOf(number);
        }
    }

    public static class StringConvert implements JavaObjectConverter<String> {

        @Override public String convert(String string) throws Exception {
            // For example, the text he said "hi" becomes "he said \"hi\"", surrounding quotes
            // included.
            return quoteString(string);
        }

        public String quoteString(String quote) throws Exception {
            // escape the value so it stays a single JavaScript string literal
            return JSONObject.quote(quote);
        }
    }

    public static class BooleanConvert implements JavaObjectConverter<Boolean> {

        @Override public String convert(Boolean aBoolean) throws Exception {
            return booleanToString(aBoolean);
        }

        public String booleanToString(Boolean aBoolean) throws Exception {
            return String.valueOf(aBoolean);
        }
    }

    public static class VoidConvert implements JavaObjectConverter<Void> {

        @Override public String convert(Void aVoid) throws Exception {
            return voidToString(aVoid);
        }

        public String voidToString(Void aVoid) throws Exception {
            return "";
        }
    }

    /**
     * Only JSONArray and JSONObject parameters are parsed here; any other parameter type needs a
     * factory added through JsBridge.addConvertFactory.
     */
    @Override public JsonConverter createJsonConverter(Type type) {
        if (JSONArray.class == type) {
            return new JSONArraybjectConvert();
        } else if (JSONObject.class == type) {
            return new JSONObjectConvert();
        }
        return null;
    }

    /**
     * JsBridge passes param.getClass() here, so the Class cast below holds for its calls.
     */
    @Override public JavaObjectConverter createJavaObjectConverter(Type type) {
        if (JSONArray.class == type) {
            return new JSONArraybjectConvert();
        } else if (JSONObject.class == type) {
            return new JSONObjectConvert();
        } else if (Number.class.isAssignableFrom(((Class<?>) type)) || int.class == type || long.class == type
                || short.class == type || byte.class == type || float.class == type || double.class == type) {
            return new NumberConvert();
        } else if (String.class == type) {
            return new StringConvert();
        } else if (Boolean.class == type || boolean.class == type) {
            return new BooleanConvert();
        } else if (Void.class == type || void.class == type) {
            return new VoidConvert();
        }
        return null;
    }
}
