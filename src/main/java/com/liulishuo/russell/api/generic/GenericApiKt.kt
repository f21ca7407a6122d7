/*
 * Adapts chains of callback-style processors, where each step's success carries the processor for
 * the next step, into GenericApiNImpl objects nested one to five levels deep. Each
 * internalGenericApiN builds the depth N-1 wrapper over the same receiver and hands it to the
 * GenericApiNImpl constructor, so the levels nest down to internalGenericApi1, which takes the
 * receiver itself. The optional next, next2, next3 and next4 are passed down by position and
 * become the callback of a lower level, so each one sees one intermediate step's outcome, while
 * callback sees only the final R. inject turns a processor into a plain (input, Context, callback)
 * function, and generic attaches GenericApi to an AuthContext.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Five chained steps: A yields a processor for B, B one for C, C one for D, D one for E, and E
 * yields R; every step returns a Function0<Unit> alongside its asynchronous callback.
 */
fun <A, B, C, D, E, R> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<E>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>).internalGenericApi5(
    context: AuthContext,
    next: ((Either<Throwable, (ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<E>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    next2: ((Either<Throwable, (ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<E>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    next3: ((Either<Throwable, (ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<E>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    next4: ((Either<Throwable, (ProcessorSuccess<E>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    callback: ((Either<Throwable, R>) -> Unit)? = null
): GenericApi5Impl<A, B, C, D, E, R> {
    // next4 fills the callback slot of internalGenericApi4, whose R is the E-step processor, so
    // next4 gets either that processor or the error from the D step.
    return object : GenericApi5Impl<A, B, C, D, E, R>(
        context,
        this@internalGenericApi5.internalGenericApi4(context, next, next2, next3, next4)
    ) {
        /**
         * Only the outermost level's result reaches the caller's callback; intermediate outcomes
         * go to the next parameters instead.
         */
        override fun onResult(result: Either<Throwable, R>) {
            // A null callback means the final result is simply dropped.
            callback?.invoke(result)
        }
    }.apply { registerReset() }
}

/**
 * Same layering one level shallower: four steps ending in R, with next to next3 observing the B, C
 * and D step processors.
 */
fun <A, B, C, D, R> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>).internalGenericApi4(
    context: AuthContext,
    next: ((Either<Throwable, (ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    next2: ((Either<Throwable, (ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    next3: ((Either<Throwable, (ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    callback: ((Either<Throwable, R>) -> Unit)? = null
): GenericApi4Impl<A, B, C, D, R> {
    // next3 lands in the callback slot of internalGenericApi3, so it is the observer of the D-step
    // processor.
    return object : GenericApi4Impl<A, B, C, D, R>(
        context,
        this@internalGenericApi4.internalGenericApi3(context, next, next2, next3)
    ) {
        override fun onResult(result: Either<Throwable, R>) {
            // Forwards the final Either unchanged, Left included.
            callback?.invoke(result)
        }
    }.apply { registerReset() }
}

/**
 * Three steps: A yields a processor for B, B one for C, and C yields R.
 */
fun <A, B, C, R> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>).internalGenericApi3(
    context: AuthContext,
    next: ((Either<Throwable, (ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    next2: ((Either<Throwable, (ProcessorSuccess<C>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    callback: ((Either<Throwable, R>) -> Unit)? = null
): GenericApi3Impl<A, B, C, R> {
    // next2 becomes the depth-two wrapper's callback and so receives the C-step processor or the
    // error.
    return object : GenericApi3Impl<A, B, C, R>(
        context,
        this@internalGenericApi3.internalGenericApi2(context, next, next2)
    ) {
        override fun onResult(result: Either<Throwable, R>) {
            callback?.invoke(result)
        }
    }.apply { registerReset() }
}

/**
 * Two steps: A yields a processor for B, and B yields R.
 */
fun <A, B, R> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>>) -> Unit) -> Function0<Unit>).internalGenericApi2(
    context: AuthContext,
    next: ((Either<Throwable, (ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>>) -> Unit)? = null,
    callback: ((Either<Throwable, R>) -> Unit)? = null
): GenericApi2Impl<A, B, R> {
    // Worked case with A = String and B = Int: internalGenericApi1 is called with its R set to the
    // Int-step processor type, so next receives Right(that processor) or Left(the error), and
    // callback below later gets Either<Throwable, R>.
    return object : GenericApi2Impl<A, B, R>(
        context, this@internalGenericApi2.internalGenericApi1(context, next)
    ) {
        override fun onResult(result: Either<Throwable, R>) {
            callback?.invoke(result)
        }
    }.apply { registerReset() }
}

/**
 * The base of the nesting: a single processor from A to R with no intermediate observers.
 */
fun <A, R> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>).internalGenericApi1(
    context: AuthContext,
    callback: ((Either<Throwable, R>) -> Unit)? = null
): GenericApi1Impl<A, R> {
    // Wraps the receiver directly and, unlike levels two to five, does not call registerReset.
    return object : GenericApi1Impl<A, R>(
        context, this@internalGenericApi1
    ) {
        override fun onResult(result: Either<Throwable, R>) {
            callback?.invoke(result)
        }
    }
}

/**
 * Runs Process through startFresh and unwraps each success, so the callback gets
 * Right(either.value.result) rather than the whole ProcessorSuccess, while a Left passes through
 * as it is; the returned Function0<Unit> is whatever startFresh returns.
 */
fun <A, R> AuthContext.inject(
    Process: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> Function0<Unit>
): (A, Context, (Either<Throwable, R>) -> Unit) -> Function0<Unit> = { input, android, callback ->
    Process.startFresh(input, android) { either ->
        // hand only the processor's result on to the callback
        callback(
            when (either) {
                is Right -> Right(either.value.result)
                is Left -> either
            }
        )
    }
}

// every AuthContext member is delegated to the receiver
fun AuthContext.generic(): GenericApi = object : AuthContext by this, GenericApi {}
