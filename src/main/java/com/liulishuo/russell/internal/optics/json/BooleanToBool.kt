/*
 * Wraps a Kotlin Boolean into a Json.Bool holding the same value.
 */
package com.liulishuo.russell.internal.optics.json

private object BooleanToBool : (Boolean) -> Json.Bool {
    operator override fun invoke(it: Boolean) = Json.Bool(it)
}
