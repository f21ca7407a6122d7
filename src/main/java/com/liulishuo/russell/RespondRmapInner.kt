package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * The callback RequestVerificationCodeStep9 hands f: like RespondRmapCallback, it turns the
 * request and its SMS code response into a RespondSMSWithoutCode while not disposed.
 */
class RespondRmapInner(
    private val disposable: CompositeDisposable,
    success: ProcessorSuccess<*>,
    context: AuthContext,
    androidContext: Context,
    private val callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit,
    outer: RequestVerificationCodeStep9
) : (Either<Throwable, ProcessorSuccess<*>>) -> Unit {
    /**
     * This shares respondRmap with RespondRmapCallback, so both shape the result the same way. A
     * result arriving after disposal is dropped.
     */
    override fun invoke(inner: Either<Throwable, ProcessorSuccess<*>>) {
        if (!disposable.isDisposed) callback(respondRmap(inner))
    }
}
