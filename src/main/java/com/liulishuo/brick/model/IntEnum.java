/*
 * Contract for enums that map each constant to an int code.
 */
package com.liulishuo.brick.model;

public interface IntEnum {
    int toInt();
}
