/*
 * Wraps a nullable number as a Value for a tracked property.
 */
package com.liulishuo.sprout.sensorsdata

data class NumberValue(val value: Number?) : Value()
