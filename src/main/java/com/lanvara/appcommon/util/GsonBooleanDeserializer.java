package com.lanvara.appcommon.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Lenient boolean reader registered by JsonUtil for both Boolean and boolean fields.
 */
public class GsonBooleanDeserializer implements JsonDeserializer<Object> {

    @Override
    public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) {

        try {
            // Any exception from this chain, or from a null value, falls through to the false
            // return below.
            String value = json.getAsJsonPrimitive().getAsString();
            // Only "1" and "true" in any letter case give true.
            if ("1".equalsIgnoreCase(value.toLowerCase()) || "true".equalsIgnoreCase(value.toLowerCase())) {
                return true;
            }
            if ("0".equalsIgnoreCase(value.toLowerCase()) || "false".equalsIgnoreCase(value.toLowerCase())) {
                return false;
            }
        } catch (Exception e) {
        }

        // Unrecognised text such as "yes" or "2" reads as false, never as an error.
        return false;
    }
}
