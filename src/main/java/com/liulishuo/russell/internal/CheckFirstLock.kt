package com.liulishuo.russell.internal

import java.util.concurrent.atomic.AtomicReference

/**
 * A non-reentrant spinning compare-and-set lock.
 */
class CheckFirstLock {

  private val owner = AtomicReference<Thread?>()

  /**
   * Spins until the lock is acquired; returns whether it was acquired on the first attempt.
   */
  fun lockWithSpin(): Boolean {
    val thread = Thread.currentThread()
    var firstTry = true
    // Fails while another thread holds the lock, or while this same thread holds it, since the
    // lock is not reentrant.
    while (!owner.compareAndSet(null /* expected */, thread /* updated */)) {
      firstTry = false
    }
    return firstTry
  }

  /**
   * Makes one compare-and-set attempt and never spins; returns false if any thread, including this
   * one, owns the lock.
   */
  fun tryLock(): Boolean {
    val thread = Thread.currentThread()
    return owner.compareAndSet(null, thread)
  }

  fun unlock() {
    val thread = Thread.currentThread()
    // Only the owning thread can release; a call from any other thread leaves the lock held and
    // does nothing.
    owner.compareAndSet(thread, null)
  }

}
