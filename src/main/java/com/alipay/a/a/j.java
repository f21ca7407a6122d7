package com.alipay.a.a;

/**
 * JSON Serializer: turns an object into a JSON value (a simple value, a List or a Map).
 */
public interface j {

    /**
     * Whether this serializer takes objects of class cl.
     */
    boolean b(Class<?> cl);

    Object a(Object obj);
}
