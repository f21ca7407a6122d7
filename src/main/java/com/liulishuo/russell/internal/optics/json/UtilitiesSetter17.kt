/*
 * Feeds a Json value to f and returns its result as Right, or the thrown error as Left, beside an
 * empty log string.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class UtilitiesSetter17(private val stringWriterM: Function2<*, *, *>,
                        private val transform: (Any?) -> Json?,
                        private val f: (Json?) -> Any?) : WSetter<Any?, Any?> {
    override fun wset(obj: Any?, value: Any?): Pair<String, Either<Throwable, Any?>> {
        // Null passes this nullable cast and reaches f, but a non-Json value throws here, outside
        // the try.
        val json = value as Json?

        return "" to try {
            val res = f(json)
            Right(res)
        } catch (err: Throwable) {
            Left(err)
        }
    }

}
