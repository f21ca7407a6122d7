/*
 * Adapts a plain callback to one that returns a Disposable: it runs g synchronously, then returns
 * getDisposed().
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.getDisposed

internal class LmapCallback<A>(private val g: (A) -> Unit) : (A) -> Disposable {
  override fun invoke(value: A): Disposable {
    g(value)
    return getDisposed()
  }
}
