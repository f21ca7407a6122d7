/*
 * Chains two processors: processor runs first, and its ProcessorSuccess feeds step with the same
 * AuthContext, Context and final callback p4. The returned CompositeDisposable starts out holding
 * the first processor's disposable. After a success, that list is swapped for step's disposable,
 * so disposing the composite cancels whichever stage is current. A failure from the first stage
 * reaches p4 directly, and step never runs.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class RflatMapProcessor(
  private val processor: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> Disposable,
  private val step: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> Disposable
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> Disposable {

  override fun invoke(
    p1: ProcessorSuccess<Any?>,
    p2: AuthContext,
    p3: Context,
    p4: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): Disposable {
    return CompositeDisposable().also { composite ->
      composite.addOrDispose(
        processor(p1, p2, p3) { first ->
          when (first) {
            // 如果前一段失败了，将异常传递到下一段
            is Left -> {
              // A failure that arrives after disposal is dropped.
              if (composite.isDisposed.not()) {
                p4(Left(first.value))
              }
            }
            is Right -> {
              // replace the held disposables with the next step's, unless already disposed
              if (composite.disposables != CompositeDisposable.AlreadyDisposed) {
                // The unlocked check skips locking once the composite is disposed. The recheck
                // under the lock catches a disposal that happened after that check.
                synchronized(composite) {
                  val current = composite.disposables
                  if (current != CompositeDisposable.AlreadyDisposed) {
                    @Suppress("UNCHECKED_CAST")
                    current as List<Disposable>
                    // Step is invoked while the lock is held. Its disposable replaces the whole
                    // list rather than being appended, which drops the first processor's
                    // disposable.
                    composite.disposables = listOf(step(first.value, p2, p3, p4))
                  }
                }
              }
            }
          }
        }
      )
    }
  }
}
