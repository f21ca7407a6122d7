/*
 * Pulls the raw string back out of a Json.Str value, pairing an empty log string with
 * Right(string) or Left(error).
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class StrRevSetter2(private val stringWriterM: Function2<*, *, *>, private val transform: (String) -> Json?) : WSetter<Any?, Any?> {
    override fun wset(obj: Any?, value: Any?): Pair<String, Either<Throwable, String>> {
        // This cast sits before the try, so a non-Json value throws to the caller instead of
        // becoming Left.
        val json = value as Json?

        return "" to try {
            // Null or any Json other than Json.Str fails here, so for example Json.Null yields
            // Left.
            val res = (json as Json.Str).str
            Right(res)
        } catch (err: Throwable) {
            Left(err)
        }
    }

}
