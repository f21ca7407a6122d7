/*
 * RxJava predicate that passes only Right values of a Boolean Either and filters out Left values
 * whatever Boolean they hold.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Predicate

internal object IsRightPredicate : Predicate<Either<Boolean, Boolean>> {

    override fun test(t: Either<Boolean, Boolean>): Boolean {
        return t is Right
    }
}
