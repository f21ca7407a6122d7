/*
 * Function object that wraps a string-keyed map in a new Json.Obj.
 */
package com.liulishuo.russell.internal.optics.json

internal object ObjCompanionFactory : (Map<String, *>) -> Json.Obj {
    override fun invoke(p1: Map<String, *>): Json.Obj = Json.Obj(p1)
}
