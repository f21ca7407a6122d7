/*
 * Function object that wraps any Number in a new Json.Num.
 */
package com.liulishuo.russell.internal.optics.json

internal object NumCompanionFactory : (Number) -> Json.Num {
    override fun invoke(p1: Number): Json.Num = Json.Num(p1)
}
