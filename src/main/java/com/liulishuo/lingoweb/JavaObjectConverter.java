/*
 * Renders a Java value as JavaScript literal text for callback arguments.
 */
package com.liulishuo.lingoweb;

public interface JavaObjectConverter<T> {

    String convert(T javaObject) throws Exception;
}
