/*
 * Reads a Json node as a nullable object node. A Json.Obj is returned as itself. Json.Null becomes
 * a successful null. Any other node kind fails with an IllegalArgumentException naming Json.Obj
 * and the actual node.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class JsonObjGetterOne
(
    writer: (Json, Throwable) -> String
)
    : WGetter<Json, Json.Obj?> {
    override fun wget(js: Json): Pair<String, Either<Throwable, Json.Obj?>> {
        // Example: an Obj passes through unchanged, Null gives Right(null), and Bool(true) gives
        // Left.
        val either: Either<Throwable, Json.Obj?> = when (js) {
            is Json.Obj -> try { Right(js) } catch (e: Throwable) { Left(e) }
            is Json.Null -> Right(null)
            else -> Left(IllegalArgumentException("expecting ${Json.Obj::class.java.canonicalName}, got $js"))
        }
        return "" to either
    }
}
