/*
 * Wraps a Kotlin Boolean in a new Json.Bool, usable as a function value.
 */
package com.liulishuo.russell.internal.optics.json

internal object BoolRevFactory : (Boolean) -> Json.Bool {
    override fun invoke(p1: Boolean): Json.Bool = Json.Bool(p1)
}
