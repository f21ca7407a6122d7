/*
 * Converts t into Json for storage by calling the mapper and returning Right of the resulting
 * Json. A null t skips the mapper and is stored as Json.Null, and x is ignored.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

/**
 * The mapper output must be Json. A null output is stored as Json.Null.
 */
class ObjSetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WSetter<Any?, Any?> {
    override fun wset(x: Any?, t: Any?): Pair<String, Either<Throwable, Any?>> =
            "" to
                    try {
                        t
                                .let {
                                    when (it) {
                                        null -> Json.Null
                                        else -> mapper.invoke(it) as Json? ?: Json.Null
                                    }
                                }
                                .let { Right(it) as Either<Throwable, Any?> }
                    } catch (e: Throwable) {
                        // Catching Throwable covers errors thrown by the mapper as well as the
                        // failed cast, so all of them come back as Left rather than escaping wset.
                        Left(e)
                    }
}
