package com.liulishuo.russell

/**
 * Turns a value into a string using the given options.
 */
internal interface Encoder<A> {
  fun <T: Any> encode(options: A, value: T): String
}
