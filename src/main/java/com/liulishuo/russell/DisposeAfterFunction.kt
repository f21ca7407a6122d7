/*
 * Runs g on the target for its side effect, then returns getDisposed() instead of anything g
 * produced.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.getDisposed

internal class DisposeAfterFunction<T>(
    private val g: (T) -> Unit
) : (T) -> Any? {
  override fun invoke(target: T): Any? {
    g(target)
    return getDisposed()
  }
}
