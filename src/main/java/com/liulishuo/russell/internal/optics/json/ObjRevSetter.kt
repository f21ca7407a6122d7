/*
 * Returns the map held by a Json.Obj t as Right; x is ignored.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class ObjRevSetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WSetter<Any?, Any?> {
    override fun wset(x: Any?, t: Any?): Pair<String, Either<Throwable, Any?>> {
        // Only a non-Json t throws here, outside the try. A null t, or a Json variant other than
        // Json.Obj, fails the cast inside the try and becomes Left.
        val json = t as Json?
        return "" to
                try {
                    json
                            .let { (it as Json.Obj).map }
                            .let { Right(it) as Either<Throwable, Any?> }
                } catch (e: Throwable) {
                    Left(e)
                }
    }
}
