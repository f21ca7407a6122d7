/*
 * Converts between Java arrays and the list form the serializer uses. Reading builds an array of
 * the target class's component type and converts each element through e.a. Writing copies each
 * element through f.c into an ArrayList.
 */
package com.alipay.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Array Type Parser & Serializer
 */
public final class a implements i, j {

    public final boolean b(Class<?> cl) {
        return cl.isArray();
    }

    /**
     * Returns null unless the source's class is exactly the one cast below, which lets e.a move on
     * to the next converter in its list.
     */
    public final Object a(Object obj, Type type) {
        if (!obj.getClass().equals(org.json.alipay.a.class)) {
            return null;
        }

        Class<?> clazz;

        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        } else {
            clazz = (Class<?>) type;
        }

        org.json.alipay.a array = (org.json.alipay.a) obj;
        Class<?> componetClass = clazz.getComponentType();
        int nLength = array.a();
        Object objs = Array.newInstance(componetClass, nLength);

        for (int i = 0; i < nLength; i++) {
            Object item = array.a(i);
            Object parsed = e.a(item, componetClass);
            // For a primitive component type, a converted element of null makes Array.set throw
            // IllegalArgumentException.
            Array.set(objs, i, parsed);
        }
        return objs;
    }

    public final Object a(Object obj) {
        // obj may be any array, object or primitive. Items go through f.c,
        // and null items stay null.
        int len = Array.getLength(obj);
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < len; i++) {
            list.add(f.c(Array.get(obj, i)));
        }
        return list;
    }
}
