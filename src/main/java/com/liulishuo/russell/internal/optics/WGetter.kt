/*
 * Reads a B from an A, returning a log plus an error or the value.
 */
package com.liulishuo.russell.internal.optics

import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

@Keep
interface WGetter<in A, out B> {
   companion object {}

   fun wget(a: A): Pair<String, Either<Throwable, B>>
}
