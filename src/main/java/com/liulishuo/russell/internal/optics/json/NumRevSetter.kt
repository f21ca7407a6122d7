/*
 * Reads the number out of t when t is a Json.Num and returns it as Right; x is ignored.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class NumRevSetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WSetter<Any?, Any?> {
    override fun wset(x: Any?, t: Any?): Pair<String, Either<Throwable, Any?>> {
        // Only a non-Json t throws here, outside the try. A null t, or a Json variant other than
        // Json.Num, fails the cast inside the try and becomes Left.
        val json = t as Json?
        return "" to
                try {
                    json
                            .let { (it as Json.Num).num }
                            .let { Right(it) as Either<Throwable, Any?> }
                } catch (e: Throwable) {
                    Left(e)
                }
    }
}
