package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either

/**
 * A step that runs with the context it is given.
 */
typealias WithContextFn<T, R> = (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit

/**
 * Stops what was started.
 */
typealias Cancellable = () -> Unit
