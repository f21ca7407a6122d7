package com.alipay.a.a;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Map Converter: maps with string keys to JSON objects and back.
 */
public final class h implements i, j {

    public final boolean b(Class<?> cl) {
        return Map.class.isAssignableFrom(cl);
    }

    @SuppressWarnings("unchecked")
    public final Object a(Object obj, Type type) {
        if (!obj.getClass().equals(org.json.alipay.b.class)) {
            return null;
        }
        Class<?> clazz = com.alipay.a.b.a.a(type);
        Map<String, Object> map;
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            map = new HashMap<String, Object>();
        } else {
            try {
                map = (Map<String, Object>) clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
        }
        // The values take the map's second type argument; a raw map keeps them as they come.
        Type valueType = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
        org.json.alipay.b jsonObject = (org.json.alipay.b) obj;
        for (Iterator<String> keys = jsonObject.a(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = jsonObject.a(key);
            map.put(key, value == null ? null : e.a(value, valueType));
        }
        return map;
    }

    public final Object a(Object obj) {
        Map<String, Object> attrs = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
            attrs.put(String.valueOf(entry.getKey()), f.c(entry.getValue()));
        }
        return attrs;
    }
}
