/*
 * Extracts a Boolean from a Json node by treating the node as Json.Bool. The previous Boolean s is
 * ignored.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class JsonBoolRevSetter
(
    writer: (Json, Throwable) -> String,
    toJson: (Boolean) -> Json
)
    : WSetter<Boolean, Json> {
    override fun wset(s: Boolean?, j: Json): Pair<String, Either<Throwable, Boolean>> {
        // Json.Null or any other non-Bool node makes the cast throw, which the catch returns as
        // Left.
        val either: Either<Throwable, Boolean> = try { Right((j as Json.Bool).bool) } catch (e: Throwable) { Left(e)}
        return "" to either
    }
}
