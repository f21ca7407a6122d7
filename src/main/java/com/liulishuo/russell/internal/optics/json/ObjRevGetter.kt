/*
 * Produces Json from x by applying the mapper, casting the result to Json and returning it as
 * Right.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class ObjRevGetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WGetter<Any, Any?> {
    override fun wget(x: Any): Pair<String, Either<Throwable, Any?>> =
            "" to
                    try {
                        x
                                .let { mapper.invoke(it) as Json }
                                .let { Right(it) as Either<Throwable, Any?> }
                    } catch (e: Throwable) {
                        Left(e)
                    }
}
