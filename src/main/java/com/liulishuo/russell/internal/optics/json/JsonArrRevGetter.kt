/*
 * Converts a non-null value of type T to Json through the supplied toJson. This runs in the
 * opposite direction to the array getters, from value to Json.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class JsonArrRevGetter<in T: Any>
(
    writer: (Json, Throwable) -> String,
    private val toJson: (T) -> Json
)
    : WGetter<T, Json?> {
    override fun wget(j: T): Pair<String, Either<Throwable, Json?>> {
        // Exceptions from toJson are captured as Left instead of propagating to the caller.
        val either: Either<Throwable, Json?> = try { Right(toJson(j)) } catch (e: Throwable) { Left(e)}
        return "" to either
    }
}
