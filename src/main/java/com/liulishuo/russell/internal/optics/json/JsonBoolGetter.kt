/*
 * Reads a Json node as a nullable Kotlin Boolean. A Json.Bool yields its bool value. Json.Null
 * yields a successful null. Any other node kind fails with an IllegalArgumentException naming
 * Json.Bool.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class JsonBoolGetter
(
    writer: (Json, Throwable) -> String,
    toJson: (Boolean) -> Json
)
    : WGetter<Json, Boolean?> {
    override fun wget(js: Json): Pair<String, Either<Throwable, Boolean?>> {
        // Example: Bool(false) gives Right(false), Null gives Right(null), and an Arr node gives
        // Left.
        val either: Either<Throwable, Boolean?> = when (js) {
            is Json.Bool -> try { Right(js.bool) } catch (e: Throwable) { Left(e)}
            is Json.Null -> Right(null)
            else -> Left(IllegalArgumentException("expecting ${Json.Bool::class.java.canonicalName}, got $js"))
        }
        return "" to either
    }
}
