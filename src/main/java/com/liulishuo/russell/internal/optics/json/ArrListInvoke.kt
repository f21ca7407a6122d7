package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

// Runs g and replaces a successful array result with the array's items; failures pass through unchanged
class ArrListInvoke(private val g: (Json) -> Pair<String, Either<Throwable, Json.Arr>>)
    : (Json.Arr) ->Pair<String, Either<Throwable, List<*>>> {
    /**
     * The Left branch is returned as is, since a Left holds no array value and only the result
     * type differs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(fs: Json.Arr): Pair<String, Either<Throwable, List<*>>> {
        // The string from g is kept and returned unchanged next to the mapped result.
        val (e, t) = g.invoke(fs)
        return e to when (t) {
            is Right -> Right(t.value.arr)
            is Left<*> -> t as Either<Throwable, List<*>>
        }
    }
}
