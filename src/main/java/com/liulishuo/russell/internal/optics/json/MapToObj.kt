/*
 * Wraps a string-keyed map into a Json.Obj through its constructor.
 */
package com.liulishuo.russell.internal.optics.json

private object MapToObj : (Map<String, *>) -> Json.Obj {
    operator override fun invoke(it: Map<String, *>) = Json.Obj(it)
}
