/*
 * Turns a Boolean into Json through the supplied toJson function, going from value to Json.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class JsonBoolRevGetter
(
    writer: (Json, Throwable) -> String,
    private val toJson: (Boolean) -> Json
)
    : WGetter<Boolean, Json?> {
    override fun wget(b: Boolean): Pair<String, Either<Throwable, Json?>> {
        // Any exception from toJson is returned as Left rather than thrown.
        val either: Either<Throwable, Json?> = try { Right(toJson(b)) } catch (e: Throwable) { Left(e)}
        return "" to either
    }
}
