package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * Builds one chain of loggers; each matches one exception type, logs a line and rethrows the same
 * throwable, so the result never returns normally.
 */
fun logFailures(
    log: (String) -> Unit
): PartialFunction<Throwable, Nothing> = PartialFunctionRef<Throwable, Nothing>().let { ref ->
    ref.partialFunction = ref.partialFunction.orElse(
        ProcessorExceptionLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        RussellExceptionLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        GeeTestGenericLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        GeetestNotSupportedLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        WechatNotInstalledLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        WechatApiNotSupportedLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        WXAuthLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        WXAuthCancelledLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        QQLoginErrorLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        QQNotInstalledLogger(ref, log))
    ref.partialFunction = ref.partialFunction.orElse(
        QQLoginCancelledLogger(ref, log))
    // Order matters only where types overlap; the first logger whose isDefinedAt accepts the
    // throwable handles it.
    ref.partialFunction = ref.partialFunction.orElse(
        QQMalformedResponseLogger(ref, log)
    )
    ref.partialFunction = ref.partialFunction.orElse(
        WeiboNotInitializedLogger(ref, log)
    )
    // Throwables matched by no logger fall outside this partial function; callers must check
    // isDefinedAt before invoking.
    ref.typedPartialFunction
}

/**
 * Wraps a processor so every failure passes through the same logger chain as logFailures before
 * reaching the callback.
 */
fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).processThrowable(
    logger: (String) -> Unit
): ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit) {
    val processThrowable = PartialFunctionRef<Throwable, Nothing>().let { ref ->
        ref.partialFunction = ref.partialFunction.orElse(
            ProcessorExceptionLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            RussellExceptionLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            GeeTestGenericLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            GeetestNotSupportedLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            WechatNotInstalledLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            WechatApiNotSupportedLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            WXAuthLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            WXAuthCancelledLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            QQLoginErrorLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            QQNotInstalledLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            QQLoginCancelledLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            QQMalformedResponseLogger(ref, logger))
        ref.partialFunction = ref.partialFunction.orElse(
            WeiboNotInitializedLogger(ref, logger)
        )
        // Converted to a total function, so unmatched throwables are presumably passed through
        // unchanged while matched ones reach LoggingStep as the rethrown exception.
        ref.typedPartialFunction.toFunction()
    }
    return logWith(processThrowable)
}

fun <T, R> createBuilder(
    tag: String,
    gen: () -> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit)
) = object: ProcessorBuilder<T, R> {
    override fun build(): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
        // gen runs on every build call, so each build gets a fresh processor.
        return gen()
    }

    override val tag: String = tag
}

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

fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).logWith(
    processError: (Throwable) -> Throwable
): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
    // widen adapts the processor type so LoggingStep can wrap it.
    return LoggingStep(ProcessorOps.widen(this), processError)
}
