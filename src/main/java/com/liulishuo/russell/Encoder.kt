/*
 * Turns any non-null value into a string.
 */
package com.liulishuo.russell

interface Encoder<A> {
  fun <T: Any> A.encode(input: T): String
}
