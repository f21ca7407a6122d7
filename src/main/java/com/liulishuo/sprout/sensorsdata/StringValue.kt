/*
 * Wraps a nullable string as a Value for a tracked property.
 */
package com.liulishuo.sprout.sensorsdata

data class StringValue(val value: String?) : Value()
