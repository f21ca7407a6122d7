/*
 * Extracts the String from a Json.Str as Right and yields Right(null) for Json.Null. Any other
 * Json variant gets a Left with an IllegalArgumentException that names Json.Str.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class StrGetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WGetter<Any, Any?> {
    override fun wget(x: Any): Pair<String, Either<Throwable, Any?>> =
            "" to x
                    .let { it as Json }
                    .let {
                        // For example, a Json.Str holding "a" gives Right("a") and Json.Num(1)
                        // gives Left. A non-Json x is not caught, since its cast above throws out
                        // of wget.
                        when (it) {
                            is Json.Str -> try {
                                Right(it.str)
                            } catch (e: Throwable) {
                                Left(e)
                            }
                            is Json.Null -> Right(null)
                            else -> Left(IllegalArgumentException("expecting ${Json.Str::class.java.canonicalName}, got $it"))
                        }
                    }
                    .let { it as Either<Throwable, Any?> }
}
