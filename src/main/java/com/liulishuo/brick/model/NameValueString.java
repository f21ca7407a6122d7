/*
 * Fixes the NameValue value type to String and passes name and value to its constructor.
 */
package com.liulishuo.brick.model;

public class NameValueString extends NameValue<String> {

    public NameValueString() {
    }

    public NameValueString(String name, String value) {
        super(name, value);
    }

}
