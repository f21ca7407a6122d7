/*
 * Lifts the IntentTransformer step and tags its Intent result with a loginFinish extra. It also
 * lets callers replace that step with an RxJava Single. loginFlow runs the lifted processor inside
 * a CompositeDisposable and forwards each tagged result unless it has been disposed.
 * bindLoginResult swaps the transformer's function on a Swizzle for one that adapts the Single to
 * the callback style. applyLoginResult installs that binding in a derived prelude.
 */
package com.liulishuo.russell.ui

import android.content.Context
import android.content.Intent

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ProcessorOps
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.SerializableStepProcessFunc
import com.liulishuo.russell.Swizzle
import com.liulishuo.russell.current
import com.liulishuo.russell.inheritPrelude
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

import io.reactivex.Single

/**
 * The CompositeDisposable itself is the returned cancel function. Once it has run, late results
 * from the processor are dropped by the isDisposed check.
 */
private val loginFlow: (ProcessorSuccess<AuthenticationResult>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit) -> () -> Unit =
    ProcessorOps.lift(IntentTransformer).let { process ->
        { success: ProcessorSuccess<AuthenticationResult>, context: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit ->
            CompositeDisposable().also { disposable ->
                disposable.addOrDispose(process(success, context, android) { inner ->
                    if (!disposable.isDisposed) {
                        // mark the resulting intent as the end of the login flow
                        val result: Either<Throwable, Intent> = try {
                            // A Left from the processor passes through unchanged, and only a Right
                            // has its result unwrapped.
                            val intent: Either<Throwable, Intent> = when (inner) {
                                is Right -> Right(inner.value.result)
                                is Left -> inner
                            }
                            when (intent) {
                                is Right -> Right(intent.value.putExtra("loginFinish", true))
                                is Left -> intent
                            }
                        } catch (e: Throwable) {
                            // Any throw while unwrapping or adding the extra becomes a Left
                            // instead of propagating into the processor's callback.
                            Left(e)
                        }
                        // The cast (inner as Right) cannot fail, because result is a Right only
                        // when inner was a Right. withResult wraps the tagged intent back into
                        // that success.
                        callback(
                            when (result) {
                                is Left -> result
                                is Right -> Right((inner as Right).value.withResult(result.value))
                            }
                        )
                    }
                })
            }
        }
    }

/**
 * Exposes the same function instance on every read.
 */
public val getLoginFlow: (ProcessorSuccess<AuthenticationResult>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit) -> () -> Unit
    get() = loginFlow

public fun Swizzle.bindLoginResult(block: (Context, AuthenticationResult) -> Single<Intent>): () -> Unit {
    val transformer = IntentTransformer
    current(transformer)
    // Subscribes to the Single once per call and returns a function that disposes that
    // subscription, so cancelling stops the pending Single.
    val process: AuthContext.(AuthenticationResult, Context, (Either<Throwable, Intent>) -> Unit) -> () -> Unit = { input, android, callback ->
        block(android, input).subscribe { intent: Intent?, error: Throwable? ->
            val either: Either<Throwable, Intent> = if (intent != null) {
                Right(intent)
            } else {
                // If the Single delivers neither an intent nor an error, the callback still gets a
                // Left rather than never being called.
                val finalError = error ?: RuntimeException("null exception from single")
                Left(finalError)
            }
            callback(either)
        }.let { { it.dispose() } }
    }
    // The object forwards each call to process with the AuthContext as receiver. replaceFunction's
    // result is returned to the caller as the () -> Unit.
    return replaceFunction(transformer, object : SerializableStepProcessFunc<AuthenticationResult, Intent> {
        override fun invoke(
            p1: AuthContext,
            p2: AuthenticationResult,
            p3: Context,
            p4: (Either<Throwable, Intent>) -> Unit
        ): () -> Unit = p1.process(p2, p3, p4)
    })
}

public fun AuthContextPrelude.applyLoginResult(block: (Context, AuthenticationResult) -> Single<Intent>): AuthContextPrelude {
    // The fork applies bindLoginResult(block), and the second lambda parameter is ignored.
    return inheritPrelude { fork, _ ->
        fork {
            bindLoginResult(block)
        }
    }
}
