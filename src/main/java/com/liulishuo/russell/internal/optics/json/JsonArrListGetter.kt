/*
 * Reads a Json node as the plain list stored in an array. A Json.Arr yields its arr items.
 * Json.Null yields a successful null. Any other node kind fails with an IllegalArgumentException
 * naming Json.Arr.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class JsonArrListGetter
(
    writer: (Json, Throwable) -> String,
    toJson: (List<*>) -> Json
)
    : WGetter<Json, List<*>?> {
    override fun wget(js: Json): Pair<String, Either<Throwable, List<*>?>> {
        // Example: an Arr built from [1, 2] gives Right([1, 2]). Bool(true) falls to the else
        // branch and gives Left.
        val either: Either<Throwable, List<*>?> = when (js) {
            is Json.Arr -> try { Right(js.arr) } catch (e: Throwable) {Left(e)}
            is Json.Null -> Right(null)
            else -> Left(IllegalArgumentException("expecting ${Json.Arr::class.java.canonicalName}, got $js"))
        }
        return "" to either
    }
}
