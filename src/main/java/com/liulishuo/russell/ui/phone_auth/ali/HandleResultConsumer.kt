/*
 * Terminal callback of the authentication Single, receiving either an Intent or an error. Failures
 * go to the tracker and to the delegate's error handler. A successful Intent goes to the
 * activity's success handler. Unless processing returned early, the tracker type is then set.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.type
import io.reactivex.functions.BiConsumer

class HandleResultConsumer(
    private val tag: String,
    private val outer: RealNamePhoneAuthUIDelegate,
    private val activity: PhoneAuthActivity
) : BiConsumer<Intent?, Throwable?> {
    override fun accept(intent: Intent?, e: Throwable?) {
        with(activity) {
            if (e != null) {
                // When cancelIfFatal returns true, the method returns at once, so no error
                // reporting or tracker type update happens.
                if (cancelIfFatal(e)) {
                    return
                }
            }
            val either: Either<Throwable, Intent> = when (intent) {
                // A null intent with no error still counts as a failure and is wrapped in a
                // generic RuntimeException. A non-null intent takes the Right path even if an
                // error was also passed.
                null -> Left(e ?: RuntimeException("unknown exception"))
                else -> Right(intent)
            }
            when (either) {
                is Left -> either.value.also { err ->
                    tracker.bindingFailed(err)
                    with(outer) { onError_(activity, err) }
                }
                is Right -> either.value.also {
                    realNamePhoneAuthOnSuccess(it)
                }
            }
            tracker.run {
                type = "0"
            }
        }
    }
}
