/*
 * Turns a completed mobile-binding result into an Intent as one step of the auth processing chain.
 * The token and the status's mobile number are paired, passed through nonNullValues and placed in
 * an AuthenticationResult map. IntentTransformer is then run on that map, with this object as the
 * descriptor. On success, the callback gets only the inner result; a Left is forwarded to the
 * callback unchanged.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.IntentTransformer
import com.liulishuo.russell.ui.phone_auth.ali.nonNullValues

object BindMobileIntentTransformer : StepProcessor<BindMobileResult, Intent>(), Descriptor {

    override val descriptor: Descriptor = this@BindMobileIntentTransformer

    override fun AuthContext.invoke(
        input: BindMobileResult,
        android: Context,
        callback: (Either<Throwable, Intent>) -> Unit
    ): () -> Unit {
        return IntentTransformer(
            ProcessorSuccess(
                listOf(),
                AuthenticationResult(
                    listOf(
                        "accessToken" to input.token,
                        "mobile" to input.realNameStatus.mobile
                    ).nonNullValues().toMap()
                )
            ), this, android
        ) { result ->
            callback(when (result) {
                is Right -> Right(result.value.result)
                is Left -> result
            })
        }
    }
}
