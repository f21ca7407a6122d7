/*
 * Extracts the number from a Json.Num as Right and treats Json.Null as Right(null). Any other Json
 * variant gets a Left with an IllegalArgumentException that names Json.Num.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class NumGetter(
        private val stringWriterM: Function2<*, *, *>,
        private val mapper: (Any) -> Any?) : WGetter<Any, Any?> {
    override fun wget(x: Any): Pair<String, Either<Throwable, Any?>> =
            "" to x
                    .let { it as Json }
                    .let {
                        // The try around it.num turns any throw from reading the field into Left.
                        // A non-Json x still throws out of wget from the earlier cast.
                        when (it) {
                            is Json.Num -> try {
                                Right(it.num)
                            } catch (e: Throwable) {
                                Left(e)
                            }
                            is Json.Null -> Right(null)
                            else -> Left(IllegalArgumentException("expecting ${Json.Num::class.java.canonicalName}, got $it"))
                        }
                    }
                    .let { it as Either<Throwable, Any?> }
}
