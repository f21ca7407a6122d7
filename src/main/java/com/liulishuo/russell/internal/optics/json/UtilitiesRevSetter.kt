/*
 * Ignores s and turns the Json b back into a plain value with read, so the result depends only on
 * b. An exception thrown by read becomes a Left, and the path part stays empty.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

internal class UtilitiesRevSetter(
        private val combine: (String, String) -> String,
        private val toJson: (Any?) -> Json?,
        private val read: (Json?) -> Any?
) : WSetter<Any?, Json?> {

    override fun wset(s: Any?, b: Json?): Pair<String, Either<Throwable, Any?>> = "" to try {
        val value = read(b)
        Right(value)
    } catch (e: Throwable) {
        Left(e)
    }

}
