package com.alipay.a.a;

import java.lang.reflect.Type;

/**
 * Enum Converter: a constant is written as its name.
 */
public final class c implements i, j {

    public final boolean b(Class<?> cl) {
        return Enum.class.isAssignableFrom(cl);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Object a(Object obj, Type type) {
        Class clazz = com.alipay.a.b.a.a(type);
        return Enum.valueOf(clazz, obj.toString());
    }

    public final Object a(Object obj) {
        return ((Enum<?>) obj).name();
    }
}
