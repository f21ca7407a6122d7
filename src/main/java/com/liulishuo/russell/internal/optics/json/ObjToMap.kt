/*
 * Unwraps a Json.Obj by returning its map property, keyed by String.
 */
package com.liulishuo.russell.internal.optics.json

private object ObjToMap : (Json.Obj) -> Map<String, *> {
    operator override fun invoke(it: Json.Obj): Map<String, *> = it.map
}
