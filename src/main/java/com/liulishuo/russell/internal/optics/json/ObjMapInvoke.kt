package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

// Runs g and replaces a successful object result with the object's map; failures pass through unchanged
class ObjMapInvoke(private val g: (Json) -> Pair<String, Either<Throwable, Json.Obj>>)
    : (Json.Obj) ->Pair<String, Either<Throwable, Map<String, *>>> {
    /**
     * The Left branch is returned as is, since a Left holds no object value and only the result
     * type differs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(fs: Json.Obj): Pair<String, Either<Throwable, Map<String, *>>> {
        // The string from g is kept and returned unchanged next to the mapped result.
        val (e, t) = g.invoke(fs)
        return e to when (t) {
            is Right -> Right(t.value.map)
            is Left<*> -> t as Either<Throwable, Map<String, *>>
        }
    }
}
