/*
 * Produces Json from a nullable Boolean through the supplied toJson. The existing Json s plays no
 * part in the result.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class JsonBoolSetter
(
    writer: (Json, Throwable) -> String,
    private val toJson: (Boolean) -> Json
)
    : WSetter<Json, Boolean?> {
    override fun wset(s: Json?, t: Boolean?): Pair<String, Either<Throwable, Json>> {
        // A null Boolean becomes Json.Null and skips toJson. A failure inside toJson is caught and
        // returned as Left.
        val either: Either<Throwable, Json> = try { Right(t?.let { toJson(it) } ?: Json.Null) } catch (e: Throwable) { Left(e)}
        return "" to either
    }
}
