/*
 * Writes a value into a Json slot through transform, returning an empty log string with Right(the
 * Json) or Left(any exception from transform).
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class UtilitiesSetter13(private val stringWriterM: Function2<*, *, *>,
                        private val transform: (Any?) -> Json?,
                        private val f: (Json) -> String?) : WSetter<Any?, Any?> {
    override fun wset(obj: Any?, value: Any?): Pair<String, Either<Throwable, Json?>> {
        // This cast is outside the try, so a non-Json obj throws instead of giving Left.
        val json = obj as Json?

        // absent values are written as Json.Null
        return "" to try {
            // A null returned by transform also ends as Json.Null; for example, a value whose
            // transform yields null gives Right(Json.Null).
            Right(value?.let { transform(it) } ?: Json.Null)
        } catch (err: Throwable) {
            Left(err)
        }
    }

}
