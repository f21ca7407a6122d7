package com.liulishuo.russell.internal

import java.util.concurrent.atomic.AtomicReference

/**
 * Updates the atomic reference with the result produced by [transform],
 * returns the updated value.
 */
inline fun <T> AtomicReference<T>.update(transform: (T) -> T): T {
  while (true) {
    val current = get()
    val update = transform(current)
    // If another thread changed the value between get and compareAndSet, transform runs again, so
    // it may run several times and should have no side effects.
    if (compareAndSet(current, update)) return update
  }
}

/**
 * Updates the atomic reference with the result produced by [transform],
 * returns the old value.
 */
inline fun <T> AtomicReference<T>.updateWithPrev(transform: (T) -> T): T? {
  while (true) {
    val current = get()
    val update = transform(current)
    // Returns the value that was replaced, not the new one.
    if (compareAndSet(current, update)) return current
  }
}

fun createComposite(block: CompositeDisposable.() -> Unit): () -> Unit {
  val disposable = CompositeDisposable()
  disposable.block()
  return disposable
}

/**
 * Adds the disposable to the composite disposable which hasn't been disposed yet,
 * return true for success.
 */
inline fun CompositeDisposable.add(new: () -> () -> Unit): Boolean {
  // Reading without the lock first lets an already disposed composite return without taking the
  // lock.
  val current = disposables
  if (current == CompositeDisposable.AlreadyDisposed) return false
  synchronized(this) {
    val disposables = disposables
    if (disposables != CompositeDisposable.AlreadyDisposed) {
      // new() runs inside the lock and only when the composite is still live, so nothing is
      // created for a disposed composite.
      val update = (disposables as List<() -> Unit>) + new()
      this.disposables = update
      return true
    }
  }
  return false
}

inline fun CompositeDisposable.set(new: () -> () -> Unit): Boolean {
  val current = disposables
  if (current == CompositeDisposable.AlreadyDisposed) return false
  synchronized(this) {
    val disposables = disposables
    if (disposables != CompositeDisposable.AlreadyDisposed) {
      // Any disposables already held are dropped without being run, and the list becomes just the
      // new one.
      disposables as List<() -> Unit>
      val update = listOf(new())
      this.disposables = update
      return true
    }
  }
  return false
}

/**
 * A shared no-op; CompositeDisposable.add compares against this instance and will not store it.
 */
val Disposed: () -> Unit = { /* disposed */ }

typealias Disposable = () -> Unit

operator fun CompositeDisposable.plusAssign(disposable: () -> Unit) {
  addOrDispose(disposable)
}
