package com.liulishuo.brick.model;

/**
 * A named value, such as one event parameter.
 */
public class NameValue<T> {

    private String name;
    private T value;

    public NameValue() {
    }

    public NameValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
