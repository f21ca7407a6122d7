/*
 * Writes a B into an optional A, returning a log plus an error or the resulting A.
 */
package com.liulishuo.russell.internal.optics

import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

@Keep
interface WSetter<A, B> {
   companion object {}

   fun wset(a: A?, b: B): Pair<String, Either<Throwable, A>>
}
