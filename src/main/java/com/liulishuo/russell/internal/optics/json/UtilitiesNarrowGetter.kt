/*
 * Hands the given Json back unchanged as a Right, with an empty path. This lets a non-null Json
 * source sit in a getter chain that expects a nullable Json.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

internal class UtilitiesNarrowGetter(
        private val combine: (String, String) -> String
) : WGetter<Json, Json?> {

    override fun wget(s: Json): Pair<String, Either<Throwable, Json?>> {
        val result = when (s) {
            is Json -> try {
                Right(s)
            } catch (e: Throwable) {
                Left(e)
            }
            is Json.Null -> Right(null)
            else -> Left(IllegalArgumentException("expecting ${Json::class.java.canonicalName}, got $s"))
        }
        return "" to result
    }

}
