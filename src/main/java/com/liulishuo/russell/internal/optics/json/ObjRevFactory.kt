/*
 * Same wrapping as ObjCompanionFactory: a string-keyed map becomes a new Json.Obj.
 */
package com.liulishuo.russell.internal.optics.json

internal object ObjRevFactory : (Map<String, *>) -> Json.Obj {
    override fun invoke(p1: Map<String, *>): Json.Obj = Json.Obj(p1)
}
