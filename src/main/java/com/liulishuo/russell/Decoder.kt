/*
 * Parses a string into a value of a given class, with failure as Left.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

interface Decoder<A> {
  fun <T> A.decode(input: String, clazz: Class<T>): Either<Throwable, T>
}
