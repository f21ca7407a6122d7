package com.liulishuo.russell.internal

/**
 * A [CompositeDisposable] manages a list of disposables.
 */
class CompositeDisposable : () -> Unit {

  override fun invoke() {
    if (disposables != AlreadyDisposed) {
      var value: List<() -> Unit>? = null
      synchronized(this) {
        val current = disposables
        if (current != AlreadyDisposed) {
          // The list is taken out under the lock, but the disposables run outside it, so a
          // disposable that calls back into this composite cannot deadlock.
          value = current as List<() -> Unit>
          disposables = AlreadyDisposed
        }
      }
      // Each disposable runs at most once, because after the swap later calls see AlreadyDisposed
      // and skip.
      value?.forEach { it() }
    }
  }

  val isDisposed: Boolean
    get() = disposables == AlreadyDisposed

  /*
   * Holds either the list of disposables or [AlreadyDisposed].
   * It is only replaced while synchronized on this composite.
   */
  @Volatile
  var disposables: Any = emptyList<() -> Unit>()

  infix fun add(disposable: () -> Unit): Boolean {
    // Adding the no-op Disposed marker is refused; after disposal, add returns false and does not
    // run the disposable.
    if (disposable != Disposed && disposables != AlreadyDisposed) {
      synchronized(this) {
        val current = disposables
        if (current != AlreadyDisposed) {
          // A new list is built on each change, so a list taken by invoke is never changed while
          // it runs.
          val next = (current as List<() -> Unit>) + disposable
          disposables = next
          return true
        }
      }
    }
    return false
  }

  infix fun addOrDispose(disposable: () -> Unit): Boolean {
    val c = add(disposable)
    // A disposable that arrives after disposal runs at once, so it is not lost.
    if (!c) disposable()
    return c
  }

  /**
   * The transform may return AlreadyDisposed to mark the composite disposed without running the
   * current disposables.
   */
  fun transformDisposables(transform: (List<() -> Unit>) -> Any): Boolean {
    if (disposables != AlreadyDisposed) {
      synchronized(this) {
        val current = disposables
        if (current != AlreadyDisposed) {
          val next = transform(current as List<() -> Unit>)
          // the result has to be a list unless it marks the composite as disposed
          if (next != AlreadyDisposed) next as List<() -> Unit>
          disposables = next
          return true
        }
      }
    }
    return false
  }

  fun updateDisposables(update: (List<() -> Unit>) -> List<() -> Unit>): Boolean {
    if (disposables != AlreadyDisposed) {
      synchronized(this) {
        val current = disposables
        if (current != AlreadyDisposed) {
          val next = update(current as List<() -> Unit>)
          disposables = next
          return true
        }
      }
    }
    return false
  }

  /**
   * The disposables list that has been disposed already will store as this type [AlreadyDisposed].
   */
  object AlreadyDisposed
}
