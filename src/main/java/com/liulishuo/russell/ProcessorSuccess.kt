/*
 * Holds a result together with its Descriptor list; withResult replaces only the result.
 */
package com.liulishuo.russell

data class ProcessorSuccess<out T>(
  val descriptors: List<Descriptor>,
  val result: T
) {
  fun <R> withResult(result: R): ProcessorSuccess<R> = ProcessorSuccess(descriptors, result)
}
