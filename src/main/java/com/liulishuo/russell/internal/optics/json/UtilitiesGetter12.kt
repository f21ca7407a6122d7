/*
 * Reads a Json and converts it with f. Json.Null maps to Right(null), other Json to
 * Right(f(json)), and an exception from f to Left. Null gets a Left holding an
 * IllegalArgumentException, and the log string is empty on every path.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class UtilitiesGetter12(private val stringWriterM: Function2<*, *, *>,
                        private val transform: (Json?) -> Any?,
                        private val f: (Json) -> String?) : WGetter<Any?, Any?> {
    override fun wget(obj: Any?): Pair<String, Either<Throwable, Any?>> {
        // A non-Json obj fails this cast outside every branch and throws to the caller.
        val json = obj as Json?

        return "" to if (json is Json.Null) {
            Right(null)
        } else if (json is Json) try {
            Right(f(json))
        } catch (err: Throwable) {
            Left(err)
        } else {
            Left(IllegalArgumentException("expecting ${Json::class.java.canonicalName}, got ${json}"))
        }
    }

}
