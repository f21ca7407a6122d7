/*
 * RxJava mapper that removes the Either wrapper and returns the Boolean inside, whichever side
 * holds it.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Function

internal object UnwrapFunction : Function<Either<Boolean, Boolean>, Boolean> {

    override fun apply(t: Either<Boolean, Boolean>): Boolean {
        // Left(false) and Right(false) both map to false, so which side the value came from is
        // lost after this step.
        return when (t) {
            is Left -> {
                t.value
            }

            is Right -> {
                t.value
            }
        }
    }
}
