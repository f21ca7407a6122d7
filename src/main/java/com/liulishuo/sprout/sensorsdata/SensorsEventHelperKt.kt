/*
 * Fallbacks for property values: "default" for null or blank strings, -9999 for null numbers.
 */
@file:JvmName("SensorsEventHelperKt")

package com.liulishuo.sprout.sensorsdata

fun String?.defaultIfBlank(): String {
    return if (this.isNullOrBlank()) "default" else this
}

fun Number?.numberOrDefault(): Number {
    return this ?: -9999
}
