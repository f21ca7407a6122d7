package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

/**
 * Wraps a processor function so it can be combined; every combinator returns a plain processor
 * function, and each call yields a disposer that cancels pending work.
 */
inline class ProcessorOps<T, R>(
    val p: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
) {
    /**
     * Converts the incoming result with [transform] before it reaches this processor.
     * A failing [transform] is reported to the callback as a [ProcessorException].
     */
    fun <U> lmap(
        transform: (AuthContext, U) -> T
    ): (ProcessorSuccess<U>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit =
        ProcessorF { success, context, android, callback ->
            val onError: (Either<Throwable, ProcessorSuccess<R>>) -> () -> Unit = {
                callback(it)
                getDisposed()
            }
            // The transform runs synchronously before the wrapped processor starts, so a throw is
            // caught here instead of escaping to the caller.
            val result: Either<Throwable, T> = try {
                Right(transform(context, success.result))
            } catch (e: Throwable) {
                Left(e)
            }
            // Only failures are wrapped, attaching the descriptors of the incoming success so the
            // error shows which step failed.
            val wrapped: Either<Throwable, T> = when (result) {
                is Right -> result
                is Left -> Left(ProcessorException.wrapCause(result.value, success.descriptors))
            }
            // On failure the wrapped processor never runs and the returned disposer has nothing to
            // cancel.
            when (wrapped) {
                is Left -> onError(Left(wrapped.value))
                is Right -> p(success.withResult(wrapped.value), context, android, callback)
            }
        }

    /** Maps the successful result of this processor with [transform]. */
    fun <U> andThen(
        transform: (AuthContext, R) -> U
    ): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit =
        ValueMappingProcessor(p, transform)

    /** Runs [g] first and feeds its successful output into this processor. */
    infix fun <U> composeWith(
        g: (ProcessorSuccess<U>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<T>>) -> Unit) -> () -> Unit
    ): (ProcessorSuccess<U>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit =
        ProcessorOps(ProcessorF(g)).rflatMap(p)

    /** Feeds the successful output of this processor into [g]; failures go straight to the callback. */
    fun <U> rflatMap(
        g: (ProcessorSuccess<R>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit
    ): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit =
        ProcessorF { success, context, android, callback ->
            val disposable = CompositeDisposable()
            // If the composite is already disposed when the first step returns, its disposer runs
            // at once instead of being kept.
            disposable.addOrDispose(
                p(success, context, android) { inner ->
                    if (!disposable.isDisposed) {
                        // The second step's disposer joins the same composite, so disposing the
                        // returned handle cancels whichever step is still running.
                        when (inner) {
                            is Left -> callback(inner)
                            is Right -> disposable.addOrDispose(g(inner.value, context, android, callback))
                        }
                    }
                }
            )
            // Returned before the first step completes; callers may dispose it at any time, after
            // which late results are dropped.
            disposable
        }

    /** Maps the whole outcome (failure or result) of this processor with [transform]. */
    fun <U> map(
        transform: (AuthContext, Either<Throwable, R>) -> Either<Throwable, U>
    ): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit =
        DisposingProcessor(p, transform)

    /**
     * The combinators as plain functions over processors, for call sites that hold a processor
     * rather than a ProcessorOps.
     */
    companion object {
        fun <T, R> identity(p: Processor<T, R>): Processor<T, R> = p

        fun <T, R> lift(p: Processor<T, R>): Processor<T, R> = p

        fun <T, R> fix(p: Processor<T, R>): Processor<T, R> = p

        fun <T, R> widen(p: Processor<T, R>): Processor<T, R> = p

        fun <T, R, U> then(p: Processor<T, R>, g: Processor<R, U>): Processor<T, U> = ProcessorOps(p).rflatMap(g)

        fun <T, R, U> flatMapProcessor(p: Processor<T, R>, g: Processor<R, U>): Processor<T, U> = ProcessorOps(p).rflatMap(g)

        fun <T, R, U> andThen(p: Processor<T, R>, g: Processor<R, U>): Processor<T, U> = ProcessorOps(p).rflatMap(g)

        fun <T, R> zipInput(p: Processor<T, R>): Processor<T, Pair<T, R>> = p.zipInput()
    }
}

typealias Processor<T, R> = (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit

typealias Disposable = () -> Unit

fun <T, R> StepProcessor<T, R>.toProcessor(): Processor<T, R> = this

fun <T, R> Processor<T, R>.identity(): Processor<T, R> = this

infix fun <T, R, U> Processor<T, R>.then(g: Processor<R, U>): Processor<T, U> = ProcessorOps(this).rflatMap(g)

infix fun <T, R, U> Processor<T, R>.flatMapProcessor(g: Processor<R, U>): Processor<T, U> = ProcessorOps(this).rflatMap(g)

fun <T, R, U> Processor<T, R>.mapInput(transform: (U) -> T): Processor<U, R> = ProcessorOps(this).lmap { _, u: U -> transform(u) }

/**
 * Runs the flow and hands on its outcome, failure included, as the result.
 */
fun <T, R> authFlow(p: Processor<T, R>): Processor<T, Either<Throwable, R>> = p.materialize()
