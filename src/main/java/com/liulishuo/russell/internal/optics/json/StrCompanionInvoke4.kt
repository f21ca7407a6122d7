/*
 * Writes a value into a Json slot by running it through transform. The result pairs an empty log
 * string with Right(the Json) or Left(the thrown error).
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class StrCompanionInvoke4(private val stringWriterM: Function2<*, *, *>,
                          private val transform: (String) -> Json?) : WSetter<Any?, Any?> {
    override fun wset(obj: Any?, value: Any?): Pair<String, Either<Throwable, Json?>> {
        val json = obj as Json?

        // absent values are written as Json.Null
        return "" to try {
            // A non-String value fails the cast and becomes Left. If transform returns null, the
            // result still falls back to Json.Null.
            val res = value?.let { transform(it as String) } ?: Json.Null
            Right(res)
        } catch (err: Throwable) {
            Left(err)
        }
    }

}
