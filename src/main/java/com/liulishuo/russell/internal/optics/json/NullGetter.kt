/*
 * Reads a Json value that must be Json.Null. It yields Right(null) for Json.Null and a Left
 * holding an IllegalArgumentException that names Json.Null for any other variant.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class NullGetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WGetter<Any, Any?> {
    override fun wget(x: Any): Pair<String, Either<Throwable, Any?>> =
            "" to x
                    .let { it as Json }
                    .let {
                        // For example, Json.Null gives Right(null) and Json.Num(1) gives Left. A
                        // non-Json x has already thrown from the cast above.
                        when (it) {
                            is Json.Null -> Right(null)
                            else -> Left(IllegalArgumentException("expecting ${Json.Null::class.java.canonicalName}, got $it"))
                        }
                    }
                    .let { it as Either<Throwable, Any?> }
}
