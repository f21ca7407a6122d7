/*
 * Step function that wraps an origin step fetching the real-name status. Under the auth context,
 * it starts a fresh RealNameStatusTracker run and reports results to the callback through
 * StatusTrackingHandler. It returns a composite disposable as its Function0.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.RealName
import com.liulishuo.russell.SingleStep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.plusAssign

class RealNameStatusTrackingStep(private val origin: SingleStep<Boolean?, RealName.Status>) :
    Function4<AuthContext, Boolean?, Context, Function1<Either<Throwable, RealName.Status>, Unit>, Function0<Unit>> {

    override fun invoke(
        authContext: AuthContext,
        io: Boolean?,
        context: Context,
        callback: Function1<Either<Throwable, RealName.Status>, Unit>
    ): Function0<Unit> {
        val disposable = CompositeDisposable()
        // StatusTrackingHandler receives the same composite that stores the tracker's
        // subscription. This lets the handler and the tracker run share one container, which is
        // also the value this step returns.
        disposable += with(authContext) { RealNameStatusTracker.startFresh(origin, context, StatusTrackingHandler(disposable, authContext, context, callback, io)) }
        return disposable
    }
}
