package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

/**
 * Reads a value of the given class under a key, returning Left on failure instead of throwing.
 */
internal interface Decoder<A> {
  fun <T: Any> decode(source: A, key: String, type: Class<T>): Either<Throwable, T>
}
