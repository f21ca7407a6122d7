/*
 * Converts t into Json for storage. Null becomes Json.Null directly, and anything else goes
 * through the mapper, whose result must be Json or null; x is ignored.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class NumSetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WSetter<Any?, Any?> {
    override fun wset(x: Any?, t: Any?): Pair<String, Either<Throwable, Any?>> =
            "" to
                    try {
                        t
                                .let {
                                    // For example, a mapper returning Json.Num(3) gives
                                    // Right(Json.Num(3)), and one returning null gives
                                    // Right(Json.Null). One returning a String fails the cast and
                                    // is caught below as Left.
                                    when (it) {
                                        // A null input skips the mapper and becomes Json.Null,
                                        // just as in NullSetter.
                                        null -> Json.Null
                                        else -> mapper.invoke(it) as Json? ?: Json.Null
                                    }
                                }
                                .let { Right(it) as Either<Throwable, Any?> }
                    } catch (e: Throwable) {
                        Left(e)
                    }
}
