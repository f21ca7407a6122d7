package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.RealName
import com.liulishuo.russell.SingleStep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

/**
 * Step that runs the wrapped step under a fresh tracking context, passing every status or error
 * through a callback tied to its own disposable.
 */
class RealNameStatusTrackingStep(private val origin: SingleStep) :
    Function4<AuthContext, Boolean?, Context, Function1<Either<Throwable, RealName.Status>, Unit>, Function0<Unit>> {

    override fun invoke(
        authContext: AuthContext,
        io: Boolean?,
        context: Context,
        callback: Function1<Either<Throwable, RealName.Status>, Unit>
    ): Function0<Unit> {
        val disposable = CompositeDisposable()
        // Adding the start handle to the same CompositeDisposable the callback holds lets one
        // dispose cancel both the running step and the callback.
        disposable += authContext.startFresh(RealNameStatusTracker, origin, context, DisposableStatusCallback(disposable, this, authContext, context, callback, io))
        return disposable
    }
}
