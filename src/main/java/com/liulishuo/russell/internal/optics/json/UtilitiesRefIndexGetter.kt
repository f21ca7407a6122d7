/*
 * Picks the element at index and boxes it as Json, and tags the result with "[index]" even when it
 * fails. For example, index -1 or 3 on a two-element list gives a Left IndexOutOfBoundsException
 * tagged [-1] or [3].
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.StringTryWriterM
import com.liulishuo.russell.internal.optics.WGetter

internal class UtilitiesRefIndexGetter(
        private val combine: (String, String) -> String,
        private val index: Int
) : WGetter<List<Any?>, Json?> {

    override fun wget(s: List<Any?>): Pair<String, Either<Throwable, Json?>> = with(StringTryWriterM(combine)) { (if (index < 0 || index >= s.size) {
        "" to Left(IndexOutOfBoundsException("index $index, size ${s.size}"))
    } else Json.Box.wget(s[index])).tell("[$index]") }

}
