/*
 * Infix helpers pairing a property name with a number, string or boolean wrapped as its Value.
 */
@file:JvmName("SensorsDataUtilKt")

package com.liulishuo.sprout.sensorsdata

infix fun String.pairWithNumber(that: Number): Pair<String, Value> {
    return Pair(this, NumberValue(that))
}

infix fun String.pairWithString(that: String): Pair<String, Value> {
    return Pair(this, StringValue(that))
}

infix fun String.pairWithBool(that: Boolean): Pair<String, Value> {
    return Pair(this, BoolValue(that))
}
