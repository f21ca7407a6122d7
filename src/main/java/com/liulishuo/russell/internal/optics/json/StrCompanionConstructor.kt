/*
 * Function object that wraps a String into a Json.Str and keeps no state.
 */
package com.liulishuo.russell.internal.optics.json

internal object StrCompanionConstructor : (String) -> Json.Str {
    override fun invoke(p1: String): Json.Str = Json.Str(p1)
}
