/*
 * Parses the string argument from JavaScript into the Java parameter type.
 */
package com.liulishuo.lingoweb;

public interface JsonConverter<T> {

    T parse(String json) throws Exception;
}
