/*
 * Converts any value, including null, to Json with toJson and returns a null result as
 * Right(null). An exception thrown by toJson becomes a Left, and no path segment is added.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

internal class UtilitiesRevGetter(
        private val combine: (String, String) -> String,
        private val toJson: (Any?) -> Json?,
        private val read: (Json?) -> Any?
) : WGetter<Any?, Json?> {

    override fun wget(s: Any?): Pair<String, Either<Throwable, Json?>> = "" to try {
        val value = toJson(s)
        Right(value)
    } catch (e: Throwable) {
        Left(e)
    }

}
