/*
 * Built-in converters between bridge strings and Java values. Parameters can only be JSONArray or
 * JSONObject, parsed from the argument string; results may also be numbers, strings, booleans or
 * Void, each rendered to a string. Each factory call returns a fresh converter instance, and null
 * means the type is unsupported, so the caller moves on to the next factory.
 */
package com.liulishuo.lingococos2dx.jsbridge;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BuildInConvertFactory extends ConvertFactory {

    public static class VoidConvert implements ResultConverter {
        @Override
        public String convert(Object o) throws ResultConvertErrorException {
            // Ignores the value and always yields empty JSON object text.
            return voidToString((Void) o);
        }

        public String voidToString(Void v) {
            return "{}";
        }
    }

    public static class StringConvert implements ResultConverter {
        @Override
        public String convert(Object o) throws ResultConvertErrorException {
            // Strings are passed through unquoted, so a result "ok" reaches the evaluator as ok,
            // not as a JSON string.
            return passThrough((String) o);
        }

        public String passThrough(String s) {
            return s;
        }
    }

    public static class BooleanConvert implements ResultConverter {
        @Override
        public String convert(Object o) throws ResultConvertErrorException {
            return booleanToString((Boolean) o);
        }

        public String booleanToString(Boolean b) {
            // Boolean.TRUE becomes "true".
            return String.valueOf(b);
        }
    }

    public static class NumberConvert implements ResultConverter {
        @Override
        public String convert(Object o) throws ResultConvertErrorException {
            return numberToString((Number) o);
        }

        public String numberToString(Number n) {
            // Example: Integer 42 gives "42", and Double 1.5 gives "1.5".
            return String.valueOf(n);
        }
    }

    public static class JSONArrayConvert implements ParamConverter, ResultConverter {
        @Override
        public String convert(Object o) throws ResultConvertErrorException {
            return arrayToString((JSONArray) o);
        }

        public String arrayToString(JSONArray a) {
            return a.toString();
        }

        @Override
        public Object parse(String s) throws ParamConvertErrorException {
            return parseArray(s);
        }

        public JSONArray parseArray(String s) throws ParamConvertErrorException {
            // A null argument yields an empty array instead of failing; malformed text becomes
            // ParamConvertErrorException, which dispatch reports as invalid params.
            if (s != null) {
                try {
                    return new JSONArray(s);
                } catch (JSONException e) {
                    throw new ParamConvertErrorException(e);
                }
            } else {
                return new JSONArray();
            }
        }
    }

    public static class JSONObjectConvert implements ParamConverter, ResultConverter {
        @Override
        public String convert(Object o) throws ResultConvertErrorException {
            return objectToString((JSONObject) o);
        }

        public String objectToString(JSONObject a) {
            return a.toString();
        }

        @Override
        public Object parse(String s) throws ParamConvertErrorException {
            return parseObject(s);
        }

        public JSONObject parseObject(String s) throws ParamConvertErrorException {
            // Same rules as parseArray: a null argument gives an empty object.
            if (s != null) {
                try {
                    return new JSONObject(s);
                } catch (JSONException e) {
                    throw new ParamConvertErrorException(e);
                }
            } else {
                return new JSONObject();
            }
        }
    }

    @Override
    public ParamConverter createParamConverter(Type paramType) {
        // Uses class identity, so a subclass of JSONArray or JSONObject gets no converter here.
        if (JSONArray.class == paramType) {
            return new JSONArrayConvert();
        } else if (JSONObject.class == paramType) {
            return new JSONObjectConvert();
        }
        return null;
    }

    @Override
    public ResultConverter createResultConverter(Type paramType) {
        if (JSONArray.class == paramType) {
            return new JSONArrayConvert();
        } else if (JSONObject.class == paramType) {
            return new JSONObjectConvert();
        } else if (paramType instanceof Class && (Number.class.isAssignableFrom((Class) paramType)
                || int.class == paramType || long.class == paramType || double.class == paramType
                || float.class == paramType || short.class == paramType || byte.class == paramType)) {
            return new NumberConvert();
        } else if (String.class == paramType) {
            return new StringConvert();
        } else if (Boolean.class == paramType || boolean.class == paramType) {
            return new BooleanConvert();
        } else if (Void.class == paramType || void.class == paramType) {
            return new VoidConvert();
        }

        return null;
    }
}
