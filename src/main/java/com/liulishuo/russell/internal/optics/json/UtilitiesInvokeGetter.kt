/*
 * Turns a Json value into an arbitrary object by calling read, and returns any exception read
 * throws as a Left instead of letting it escape. The path part of the result is always empty, so
 * this getter adds no segment to a composed path.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

internal class UtilitiesInvokeGetter(
        private val combine: (String, String) -> String,
        private val fromAny: (Any) -> Json,
        private val read: (Json) -> Any?
) : WGetter<Json, Any?> {

    override fun wget(s: Json): Pair<String, Either<Throwable, Any?>> {
        val result = when (s) {
            is Json -> try {
                Right(read(s))
            } catch (e: Throwable) {
                Left(e)
            }
            is Json.Null -> Right(null)
            else -> Left(IllegalArgumentException("expecting ${Json::class.java.canonicalName}, got $s"))
        }
        return "" to result
    }

}
