/*
 * Adapts a plain four-argument step function to SerializableStepProcessFunc so that
 * ForkSwizzleProcessor can install it with replaceFunction. The auth context, input, Android
 * context and callback are passed straight through, and the delegate's Function0 is returned
 * unchanged.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.SerializableStepProcessFunc
import com.liulishuo.russell.internal.Either

// Serializable wrapper that forwards every call to the replacement step function.
class SwizzledStepProcessFunc<T, R>(
    private val replaced: Function4<AuthContext, T, Context, Function1<Either<Throwable, R>, Unit>, Function0<Unit>>
) : SerializableStepProcessFunc<T, R> {
    override fun invoke(
        ac: AuthContext,
        io: T,
        context: Context,
        callback: Function1<Either<Throwable, R>, Unit>
    ): Function0<Unit> {
        return replaced.invoke(ac, io, context, callback)
    }
}
