/*
 * Pairs one submitted request with one provided executor, in either order and across threads.
 * input and output each go from NotReady to a stored value, then to Consumed. The second arrival
 * sets both to Consumed under the lock and dispatches outside it.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/** Runs the provided output once with the submitted input, whichever of the two arrives last. */
abstract class ParamList<A, R> {

  /**
   * Holds NotReady, the pending request triple, or Consumed.
   */
  @Volatile
  private var input: Any? = NotReady

  private var output: Any? = NotReady

  fun submit(
      o: A,
      android: Context,
      callback: (Either<Throwable, R>) -> Unit
  ) {
    // Unlocked fast path; the check is repeated inside the lock because another thread may change
    // state in between.
    if (output == Consumed || input == Consumed) {
      return
    }
    val triple = synchronized(this) {
      if (output == Consumed || input == Consumed) {
        return
      }
      val triple = Triple(o, android, callback)
      // Only the first arrival stores its side and returns; e.g. submit before provide keeps the
      // triple in input until provide runs it.
      return@synchronized if (output == NotReady) {
        input = triple
        return
      } else {
        val executor = output as Either<Throwable, (A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit>
        // With both Consumed, every later submit or provide returns early, so dispatch happens at
        // most once.
        output = Consumed
        input = Consumed
        executor to triple
      }
    }
    // Runs after the lock is released, so the callback or executor is not called while holding
    // this monitor.
    dispatch(triple.first, triple.second)
  }

  fun provide(output: Either<Throwable, (A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit>) {
    if (this.output != NotReady || input == Consumed) {
      return
    }
    val triple = synchronized(this) {
      if (this.output != NotReady || input == Consumed) {
        return
      }
      return@synchronized if (input == NotReady) {
        this.output = output
        return
      } else {
        val hanging = input as Triple<A, Context, (Either<Throwable, R>) -> Unit>
        input = Consumed
        this.output = Consumed
        output to hanging
      }
    }
    dispatch(triple.first, triple.second)
  }

  private fun dispatch(
      either: Either<Throwable, (A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit>,
      triple: Triple<A, Context, (Either<Throwable, R>) -> Unit>
  ) {
    val (o, context, callback) = triple
    when (either) {
      is Left -> callback(Left(either.value))
      is Right -> disposable.addOrDispose(
          either.value(o, context, callback)
      )
    }
  }

  abstract val disposable: CompositeDisposable

  /** On dispose, marks both sides as consumed so later calls are ignored. */
  fun registerReset() {
    disposable.add {
      synchronized(this@ParamList) {
        input = Consumed
        output = Consumed
      }
    }
  }

  private object NotReady
  private object Consumed
}
