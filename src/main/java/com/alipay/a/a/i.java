package com.alipay.a.a;

import java.lang.reflect.Type;

/**
 * JSON Parser: turns a parsed JSON value into an object of the given type.
 */
public interface i {

    /**
     * Whether this parser makes objects of class cl.
     */
    boolean b(Class<?> cl);

    /**
     * The object of the given type for the JSON value obj, or null when this parser can't make it.
     */
    Object a(Object obj, Type type);
}
