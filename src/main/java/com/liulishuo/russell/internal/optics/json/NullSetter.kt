package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class NullSetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WSetter<Any?, Any?> {
    override fun wset(x: Any?, t: Any?): Pair<String, Either<Throwable, Any?>> =
            "" to
                    try {
                        // Casting the mapper's result to Json? lets a null result fall back to
                        // Json.Null. A non-Json result throws, which is caught and returned as
                        // Left.
                        t
                                .let {
                                    when (it) {
                                        // A null input never reaches the mapper and always becomes
                                        // Json.Null.
                                        null -> Json.Null
                                        else -> mapper.invoke(it) as Json? ?: Json.Null
                                    }
                                }
                                .let { Right(it) as Either<Throwable, Any?> }
                    } catch (e: Throwable) {
                        // Anything the mapper throws comes back as Left, so wset itself does not
                        // throw.
                        Left(e)
                    }
}
