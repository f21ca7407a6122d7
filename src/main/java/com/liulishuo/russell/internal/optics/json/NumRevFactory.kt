/*
 * Same wrapping as NumCompanionFactory: any Number becomes a new Json.Num.
 */
package com.liulishuo.russell.internal.optics.json

internal object NumRevFactory : (Number) -> Json.Num {
    override fun invoke(p1: Number): Json.Num = Json.Num(p1)
}
