/*
 * Ignores the old Json and builds a new one from b. A null b becomes Json.Null, and any other
 * value goes through fromAny, whose exceptions come back as a Left. The path part is always empty.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

internal class UtilitiesInvokeSetter(
        private val combine: (String, String) -> String,
        private val fromAny: (Any) -> Json,
        private val read: (Json) -> Any?
) : WSetter<Json?, Any?> {
    
    override fun wset(s: Json?, b: Any?): Pair<String, Either<Throwable, Json?>> {
        val result = try {
            Right(b?.let { fromAny(it) } ?: Json.Null)
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }

}
