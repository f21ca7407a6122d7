/*
 * Unwraps a Json value with Json.Box's unbox and returns the result as Right; the first argument x
 * is ignored.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class BoxSetter(
        private val stringWriterM: Function2<*, *, *>) : WSetter<Any?, Any?> {
    override fun wset(x: Any?, t: Any?): Pair<String, Either<Throwable, Any?>> {
        // There is no try here, so a t that is not Json throws from this cast rather than becoming
        // Left.
        val box = t as Json
        val mapUser = Json.Box::unbox
        return "" to Right(mapUser(box))
    }

}
