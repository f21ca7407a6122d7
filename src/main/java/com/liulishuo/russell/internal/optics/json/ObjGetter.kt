/*
 * Extracts the map held by a Json.Obj as Right and gives Right(null) for Json.Null. Any other Json
 * variant gets a Left with an IllegalArgumentException that names Json.Obj.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class ObjGetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WGetter<Any, Any?> {
    override fun wget(x: Any): Pair<String, Either<Throwable, Any?>> =
            "" to x
                    .let { it as Json }
                    .let {
                        // For example, Json.Obj(mapOf("a" to 1)) yields Right of its map and
                        // Json.Num(1) yields Left. A non-Json x is not caught, since its cast
                        // above throws out of wget.
                        when (it) {
                            is Json.Obj -> try {
                                Right(it.map)
                            } catch (e: Throwable) {
                                Left(e)
                            }
                            is Json.Null -> Right(null)
                            else -> Left(IllegalArgumentException("expecting ${Json.Obj::class.java.canonicalName}, got $it"))
                        }
                    }
                    .let { it as Either<Throwable, Any?> }
}
