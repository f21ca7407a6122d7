/*
 * Accepts a Json and hands it back unchanged as Right, with an empty log string. Anything that is
 * not a Json gets a Left holding an IllegalArgumentException that names the expected class.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class UtilitiesGetter1(private val stringWriterM: Function2<*, *, *>) : WGetter<Any?, Json?> {
    override fun wget(obj: Any?): Pair<String, Either<Throwable, Json?>> {
        // A non-Json obj throws here, before any branch, so the else branch is reached only for
        // null and reports "got null".
        val json = obj as Json?

        return "" to if (json is Json) try {
            Right(json)
        } catch (err: Throwable) {
            Left(err)
        } else if (json is Json.Null) {
            Right(null)
        } else {
            Left(IllegalArgumentException("expecting ${Json::class.java.canonicalName}, got ${json}"))
        }
    }

}
