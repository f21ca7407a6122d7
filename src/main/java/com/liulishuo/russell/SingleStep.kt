/*
 * Defines one asynchronous auth step that runs inside an AuthContext, reports an Either to its
 * callback and returns a disposer; the top-level operator lets callers pass the context as an
 * ordinary argument.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

interface SingleStep<T, R> {

    operator fun AuthContext.invoke(
        input: T,
        android: Context,
        callback: (Either<Throwable, R>) -> Unit
    ): (() -> Unit)
}

/**
 * Runs the step with [context] as its AuthContext.
 */
operator fun <T, R> SingleStep<T, R>.invoke(
    context: AuthContext,
    input: T,
    android: Context,
    callback: (Either<Throwable, R>) -> Unit
): () -> Unit = with(this) { context.invoke(input, android, callback) }
