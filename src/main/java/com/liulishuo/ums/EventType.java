/*
 * Event type codes kept as decimal strings and exposed as public constants.
 */
package com.liulishuo.ums;

public class EventType {

    public static final String EVENT_TYPE_FOUR = "4";
    public static final String EVENT_TYPE_FIVE = "5";
    public static final String EVENT_TYPE_SEVEN = "7";
    public static final String EVENT_TYPE_TEN = "10";

}
