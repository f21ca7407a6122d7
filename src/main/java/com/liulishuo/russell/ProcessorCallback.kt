package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

/**
 * The callback a processor reports its outcome to, for the combinators that pass results on
 * untyped.
 */
typealias ProcessorCallback = (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
