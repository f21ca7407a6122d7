/*
 * Recovers a list from a Json node by treating the node as an array. The previous list s is not
 * consulted.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class JsonArrRevSetter
(
    writer: (Json, Throwable) -> String,
    toJson: (List<*>) -> Json
)
    : WSetter<List<*>, Json> {
    override fun wset(s: List<*>?, j: Json): Pair<String, Either<Throwable, List<*>>> {
        // For any node that is not an Arr, Json.Null included, the cast throws ClassCastException,
        // which the catch turns into Left.
        val either: Either<Throwable, List<*>> = try { Right((j as Json.Arr).arr) } catch (e: Throwable) { Left(e)}
        return "" to either
    }
}
