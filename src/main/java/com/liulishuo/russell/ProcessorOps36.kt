package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal
/**
 * Wraps `processor` so the value it reports is passed through `transform` before reaching the
 * caller's callback. Failures pass through unchanged.
 */
class ProcessorOps36(private val processor: (success: ProcessorSuccess<Any?>, authContext: AuthContext, androidContext: Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit, val transform: (authContext: AuthContext, result: Any?) -> Any?) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
    override fun invoke(success: ProcessorSuccess<Any?>, context: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit): () -> Unit {
        // note: disposable of this method.
        val disposable = CompositeDisposable()

        // set up the `callback` hook that applies `transform` to the processor's result.
        val outerCallback = ProcessorOps36Callback (disposable, success, context, android, callback, this)

        // start processor
        val processorDisposable = processor(success, context, android, outerCallback)

        // disposing the returned disposable also disposes the processor.
        disposable.addOrDispose(processorDisposable)

        // The returned function disposes `disposable`. This stops the processor and silences the
        // callback.
        return disposable
    }
}
