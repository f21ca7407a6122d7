/*
 * Turns the exception loggers into a chain and attaches it to processors. Each chain starts from a
 * PartialFunctionRef and appends loggers to ref.current with orElse. Every logger is handed that
 * same ref, so ProcessorExceptionLogger can send a root cause back through the whole chain.
 * logFailures returns the chain itself, while processThrowable builds an equal chain and installs
 * it through logWith as a LoggingStep's processError. createBuilder and logWhen adapt processor
 * functions into ProcessorBuilder objects.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * Loggers receive ref before the chain is complete; this works because they read ref only inside
 * invoke, after every orElse below has run.
 */
fun logFailures(
    log: (String) -> Unit
): PartialFunction<Throwable, Nothing> = PartialFunctionRef<Throwable, Nothing>().let { ref ->
    ref.current = ref.current.orElse(
        ProcessorExceptionLogger(ref, log))
    ref.current = ref.current.orElse(
        RussellExceptionLogger(ref, log))
    ref.current = ref.current.orElse(
        GeeTestGenericLogger(ref, log))
    ref.current = ref.current.orElse(
        GeetestNotSupportedLogger(ref, log))
    ref.current = ref.current.orElse(
        WechatNotInstalledLogger(ref, log))
    ref.current = ref.current.orElse(
        WechatApiNotSupportedLogger(ref, log))
    ref.current = ref.current.orElse(
        WXAuthLogger(ref, log))
    ref.current = ref.current.orElse(
        WXAuthCancelledLogger(ref, log))
    ref.current = ref.current.orElse(
        QQLoginErrorLogger(ref, log))
    ref.current = ref.current.orElse(
        QQNotInstalledLogger(ref, log))
    ref.current = ref.current.orElse(
        QQLoginCancelledLogger(ref, log))
    ref.current = ref.current.orElse(
        QQMalformedResponseLogger(ref, log)
    )
    ref.current = ref.current.orElse(
        WeiboNotInitializedLogger(ref, log)
    )
    // Every logger reached through this function logs and then throws, so it never returns.
    ref.getTypedPartialFunction()
}

fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).processThrowable(
    logger: (String) -> Unit
): ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit) {
    // Same logger order as logFailures, with logger as the sink.
    val processThrowable = PartialFunctionRef<Throwable, Nothing>().let { ref ->
        ref.current = ref.current.orElse(
            ProcessorExceptionLogger(ref, logger))
        ref.current = ref.current.orElse(
            RussellExceptionLogger(ref, logger))
        ref.current = ref.current.orElse(
            GeeTestGenericLogger(ref, logger))
        ref.current = ref.current.orElse(
            GeetestNotSupportedLogger(ref, logger))
        ref.current = ref.current.orElse(
            WechatNotInstalledLogger(ref, logger))
        ref.current = ref.current.orElse(
            WechatApiNotSupportedLogger(ref, logger))
        ref.current = ref.current.orElse(
            WXAuthLogger(ref, logger))
        ref.current = ref.current.orElse(
            WXAuthCancelledLogger(ref, logger))
        ref.current = ref.current.orElse(
            QQLoginErrorLogger(ref, logger))
        ref.current = ref.current.orElse(
            QQNotInstalledLogger(ref, logger))
        ref.current = ref.current.orElse(
            QQLoginCancelledLogger(ref, logger))
        ref.current = ref.current.orElse(
            QQMalformedResponseLogger(ref, logger))
        ref.current = ref.current.orElse(
            WeiboNotInitializedLogger(ref, logger)
        )
        // invokeOrPass turns the chain into the (Throwable) -> Throwable that logWith expects as
        // processError; LoggingStep then reports whatever that function returns or throws as a
        // Left.
        ref.getTypedPartialFunction().invokeOrPass<Throwable>()
    }
    return logWith(processThrowable)
}

/**
 * Each build call runs gen again rather than caching its result; tag is fixed when the builder is
 * created.
 */
fun <T, R> createBuilder(
    tag: String,
    gen: () -> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit)
) = object: ProcessorBuilder<T, R> {
    override fun build(): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
        return gen()
    }

    override val tag: String = tag
}

/**
 * Wraps the receiver in a ProcessorBuilder whose build returns the receiver unchanged, then lets
 * that builder's invoke decide from shouldLog which processor comes back.
 */
fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).logWhen(
    shouldLog: Boolean, tag: String
): ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit) {
    return object: ProcessorBuilder<T, R> {
        override fun build(): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
            return this@logWhen
        }

        override val tag: String = tag
    }.invoke(shouldLog)
}

/**
 * Widens the receiver with ProcessorOps.widen and wraps it in a LoggingStep, so failures pass
 * through processError before they reach the callback.
 */
fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).logWith(
    processError: (Throwable) -> Throwable
): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
    return LoggingStep(ProcessorOps.widen(this), processError)
}
