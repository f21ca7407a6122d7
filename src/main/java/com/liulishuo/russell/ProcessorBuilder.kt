/*
 * Builds authentication processors and, when asked, wraps them with error logging. A processor
 * takes the previous step's success, the AuthContext, an Android Context and a callback that
 * receives Either an error or the next success, and returns a function that cancels it. A call
 * with those four arguments goes through invoke(), which reads the debug flag, then
 * invoke(Boolean). That method calls build() and, with logging on, puts the result inside a
 * LoggingStep together with a chain of error handlers. Labeled supplies tag from a string and
 * build() from a lambda.
 */
package com.liulishuo.russell

import android.content.Context
import android.util.Log

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.qq.QQLoginCancelledException
import com.liulishuo.russell.qq.QQLoginError
import com.liulishuo.russell.qq.QQMalformedResponseException
import com.liulishuo.russell.qq.QQNotInstalledException
import com.liulishuo.russell.wechat.WXAuthCancelledException
import com.liulishuo.russell.wechat.WXAuthException
import com.liulishuo.russell.wechat.WechatApiNotSupportedException
import com.liulishuo.russell.wechat.WechatNotInstalledException
import com.liulishuo.russell.weibo.WeiboNotInitializedException

/**
 * Because a builder is itself a function of the processor's type, it can be passed wherever a
 * processor is expected. build() returns the undecorated processor, and invoke decides whether to
 * decorate it.
 */
interface ProcessorBuilder<in T, R> : (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {

    /**
     * Used as the Android log tag for every message the error handlers write.
     */
    val tag: String

    /**
     * Called afresh on every invoke(Boolean), so each processing call gets its own processor from
     * it.
     */
    fun build(): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit

    /**
     * Each processing call rebuilds the processor and the handler chain, because it goes through
     * invoke() and invoke(Boolean) rather than reusing an earlier result. A change to
     * AuthContext.debugEnabled therefore takes effect on the next call.
     */
    override operator fun invoke(
            p1: ProcessorSuccess<T>,
            p2: AuthContext,
            p3: Context,
            p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit = invoke()(p1, p2, p3, p4)

    /**
     * Error logging is on exactly when AuthContext.debugEnabled is set.
     */
    operator fun invoke(): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
        return invoke(AuthContext.debugEnabled)
    }

    operator fun invoke(
            withErrorLogging: Boolean
    ): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
        var process: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit = build()
        // With logging off, the processor from build() is returned as is, and this builder writes
        // no log lines.
        return if (withErrorLogging) {
            // Each handler logs a known error and rethrows it.
            val handlers = PartialFunctionRef<Throwable, Nothing>()
            // Handlers are appended with orElse in the order written. The ProcessorException case
            // comes first and is the only one that looks inside the error it receives.
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is ProcessorException

                override fun invoke(error: Throwable): Nothing {
                    // self is read only when this handler runs, which is after every handler below
                    // has been chained, so it can dispatch the root cause to any of them.
                    val self = handlers.self
                    val e = error as ProcessorException
                    // Writes one line for each descriptor the wrapper carries, in the order
                    // processors() returns them.
                    e.processors().forEach {
                        Log.e(tag, "Processor error at $it")
                    }
                    val rootCause = e.internalGetRootCause()
                    // Example: for a ProcessorException whose root cause is a
                    // WechatNotInstalledException, the processor lines are logged first, then the
                    // WeChat handler logs its message and throws. The catch drops that throw, so
                    // the wrapper, not the root cause, is rethrown below.
                    if (self.isDefinedAt(rootCause)) {
                        // the root cause is logged by its own handler, which rethrows it
                        try {
                            self(rootCause)
                        } catch (t: Throwable) {
                        }
                    } else {
                        // A root cause with no handler of its own is logged by its string form.
                        Log.e(tag, "caused by $rootCause")
                    }
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is RussellException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as RussellException
                    // code and msg are printed as they are held on the exception.
                    Log.e(tag, "russell error ${e.code}: ${e.msg}")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is GeeTestGenericException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as GeeTestGenericException
                    Log.e(tag, "geetest exception: ${e.message}")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is GeetestNotSupportedException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as GeetestNotSupportedException
                    Log.e(tag, "geetest is not enabled on your device, please use SmsWithGeetest instead")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is WechatNotInstalledException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as WechatNotInstalledException
                    Log.e(tag, "wechat is not installed on your device.")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is WechatApiNotSupportedException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as WechatApiNotSupportedException
                    Log.e(tag, "wechat api is not supported")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is WXAuthException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as WXAuthException
                    Log.e(tag, "wechat auth error ${e.code}: ${e.msg}")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is WXAuthCancelledException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as WXAuthCancelledException
                    Log.e(tag, "wechat auth cancelled: ${e.msg}")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is QQLoginError

                override fun invoke(error: Throwable): Nothing {
                    val e = error as QQLoginError
                    // uiError may be null; the safe calls then print null for both the code and
                    // the message instead of throwing inside the logger.
                    Log.e(tag, "qq login error ${e.uiError?.errorCode}: ${e.uiError?.errorMessage}")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is QQNotInstalledException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as QQNotInstalledException
                    Log.e(tag, "qq is not installed on your device.")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is QQLoginCancelledException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as QQLoginCancelledException
                    Log.e(tag, "qq login is cancelled")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is QQMalformedResponseException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as QQMalformedResponseException
                    // The response kept on the exception is printed by its string form.
                    Log.e(tag, "qq returned unrecognizable response: ${e.resp}")
                    throw e
                }
            })
            handlers.current = handlers.current.orElse(object : PartialFunction<Throwable, Nothing> {
                override fun isDefinedAt(error: Throwable): Boolean = error is WeiboNotInitializedException

                override fun invoke(error: Throwable): Nothing {
                    val e = error as WeiboNotInitializedException
                    Log.e(tag, "weibo is not initialized")
                    throw e
                }
            })
            // The composed chain becomes the plain function that LoggingStep applies to
            // errors.
            val logger = handlers.self.invokeOrPass<Throwable>()
            // The built process and the logger are handed to LoggingStep, and with logging on, the
            // caller runs this wrapped step instead of the bare process.
            LoggingStep(process, logger)
        } else process
    }
}

/**
 * A builder that labels the processor it builds with [tag] for error logging.
 */
class Labeled<in T, R>(
        override val tag: String,
        private val block: () -> (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
) : ProcessorBuilder<T, R> {
    /**
     * block runs on every build(), so whatever it creates is made anew for each processing call.
     */
    override fun build() = block()
}
