/*
 * Runs a side effect on each result, then returns that same Either unchanged so the result flows
 * onward.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

internal class ResultSwizzleCallback2<L, R>(private val sideEffect: (Either<L, R>) -> Unit) :
        Function1<Either<L, R>, Either<L, R>> {
    override fun invoke(it: Either<L, R>): Either<L, R> {
        sideEffect(it)
        return it
    }
}
