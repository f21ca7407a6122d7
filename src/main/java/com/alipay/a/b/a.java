package com.alipay.a.b;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Class helpers for the JSON converters.
 */
public final class a {

    /**
     * The class behind a type: itself, the raw class of a parameterized type, the array class of a
     * generic array, and Object for a type variable or wildcard.
     */
    public static Class<?> a(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return a(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(a(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    /**
     * Whether values of this class are written as plain JSON values: strings, numbers, booleans and
     * characters, boxed or primitive.
     */
    public static boolean b(Class<?> cl) {
        return cl.isPrimitive() || cl == String.class || cl == Boolean.class || cl == Character.class
                || Number.class.isAssignableFrom(cl);
    }
}
