/*
 * Collects Cancellables so they can be cancelled together. The volatile state holds either the
 * current list or the AlreadyDisposed marker. Each update reads it without a lock first, then
 * rechecks and replaces it inside synchronized(this), and updates return false once the marker is
 * in place.
 */
package com.liulishuo.lingodns.util

import kotlin.collections.emptyList

class CompositeCancellable: StatefulCancellable {
  object AlreadyDisposed

  @Volatile var state: Any = emptyList<Cancellable>()

  override fun isCancelled(): Boolean =
    state == AlreadyDisposed || synchronized(this) { state == AlreadyDisposed }

  /**
   * Returns false without calling update if already disposed; the recheck under the lock catches a
   * cancel that lands between the two reads.
   */
  inline fun updateState(crossinline update: (List<Cancellable>) -> List<Cancellable>): Boolean =
      if (state != AlreadyDisposed) synchronized(this) {
        (state.takeIf { it != AlreadyDisposed }?.also {
          @Suppress("UNCHECKED_CAST")
          state = update(it as List<Cancellable>)
        }) != null
      } else false

  inline fun transformState(crossinline transform: (List<Cancellable>) -> Any): Boolean =
      if (state != AlreadyDisposed) synchronized(this) {
        (state.takeIf { it != AlreadyDisposed }?.also {
          @Suppress("UNCHECKED_CAST")
          state = transform(it as List<Cancellable>).also { next ->
            // anything other than AlreadyDisposed must be a list of cancellables
            if (next != AlreadyDisposed) next as List<*>
          }
        }) != null
      } else false

  fun isDisposed(): Boolean = state == AlreadyDisposed

  fun addAll(cancellables: List<Cancellable>): Boolean = updateState { it + cancellables }

  /**
   * Swaps in the marker under the lock, then cancels the captured children outside it, so only the
   * caller that made the swap cancels them.
   */
  override fun cancel() {
    if (state != AlreadyDisposed) synchronized(this) {
      @Suppress("UNCHECKED_CAST")
      val d = state.takeIf { it != AlreadyDisposed } as List<Cancellable>?
      d?.also { state = AlreadyDisposed }
    }?.forEach { it.cancel() }
  }
}
