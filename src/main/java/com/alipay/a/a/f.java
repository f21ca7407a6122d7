/*
 * Serializes objects in two steps. c converts a value through the first converter in its ordered
 * list that accepts the value's class and returns non-null. a then turns that result into text
 * according to its kind. This list holds seven converters, against eight in e, and leaves out k.
 */
package com.alipay.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Helper to serialize JSON object.
 */
public final class f {

    private static List<j> a_4;

    static {
        a_4 = new ArrayList<j>();
        a_4.add(new l());
        a_4.add(new d());
        a_4.add(new c());
        a_4.add(new h());
        a_4.add(new b());
        a_4.add(new a());
        a_4.add(new g());
    }

    /**
     * Serialize the object to {@code JSONString}
     */
    public static String a(Object object) {
        if (null == object) {
            return null;
        }
        Object json = c(object);
        // The converted value is checked in order: classes passing the helper's b test are
        // rendered from their toString, then collections and maps each go through their own
        // constructor, and anything else throws.
        if (com.alipay.a.b.a.b(json.getClass())) {
            return org.json.alipay.b.c(json.toString());
        } else if (Collection.class.isAssignableFrom(json.getClass())) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) json;
            return new org.json.alipay.a(list).toString();
        } else if (Map.class.isAssignableFrom(json.getClass())) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) json;
            return new org.json.alipay.b(map).toString();
        } else {
            throw new IllegalArgumentException("Unsupported Class : " + json.getClass());
        }
    }

    /**
     * Serialize the object to {@code JSONObject}
     */
    public static Object c(Object object) {
        if (null == object) {
            return null;
        }
        // Nested values come back here through the converters, so a bean's fields and a list's
        // items are converted recursively.
        for (j s : a_4) {
            if (s.b(object.getClass())) {
                Object obj = s.a(object);
                if (obj != null) {
                    return obj;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

}
