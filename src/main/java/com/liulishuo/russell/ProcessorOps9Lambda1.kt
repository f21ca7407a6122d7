package com.liulishuo.russell

import com.liulishuo.russell.internal.getDisposed

// forwards the value to the callback and hands back an already disposed handle
class ProcessorOps9Lambda1<T>(private val g: (T) -> Unit) : (T) -> () -> Unit {

  override fun invoke(value: T): () -> Unit {
    // Runs synchronously, so there is nothing left to cancel afterwards.
    g(value)
    return getDisposed()
  }

}
