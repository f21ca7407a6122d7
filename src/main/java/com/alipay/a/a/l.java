package com.alipay.a.a;

import java.lang.reflect.Type;

/**
 * Simple Class Converter: strings, numbers, booleans and characters, boxed or primitive.
 */
public final class l implements i, j {

    public final boolean b(Class<?> cl) {
        return com.alipay.a.b.a.b(cl);
    }

    public final Object a(Object obj, Type type) {
        Class<?> clazz = com.alipay.a.b.a.a(type);
        String text = obj.toString();
        if (clazz == String.class) {
            return text;
        }
        if (clazz == Boolean.class || clazz == boolean.class) {
            return obj instanceof Boolean ? obj : Boolean.valueOf(text);
        }
        if (clazz == Character.class || clazz == char.class) {
            return text.length() > 0 ? text.charAt(0) : null;
        }
        // Numbers come as any Number or as text, and are narrowed to the wanted type.
        Number number = obj instanceof Number ? (Number) obj : Double.valueOf(text);
        if (clazz == Integer.class || clazz == int.class) return number.intValue();
        if (clazz == Long.class || clazz == long.class) return obj instanceof Number ? number.longValue() : Long.valueOf(text);
        if (clazz == Double.class || clazz == double.class) return number.doubleValue();
        if (clazz == Float.class || clazz == float.class) return number.floatValue();
        if (clazz == Short.class || clazz == short.class) return number.shortValue();
        if (clazz == Byte.class || clazz == byte.class) return number.byteValue();
        return null;
    }

    public final Object a(Object obj) {
        return obj;
    }
}
