/*
 * Wraps a callback so that each call runs it and then returns getDisposed().
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.getDisposed

class ProcessorOpsMapLambdaF<T>(
  private val callback: (T) -> Unit
) : (T) -> () -> Unit {
  override fun invoke(p1: T): () -> Unit {
    callback(p1)
    return getDisposed()
  }
}
