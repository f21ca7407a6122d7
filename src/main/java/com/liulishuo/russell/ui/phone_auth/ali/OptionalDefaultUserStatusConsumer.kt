/*
 * Maps a real-name status to the result reported after login.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.os.Parcelable
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Consumer

internal class OptionalDefaultUserStatusConsumer(
    private val callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit,
    private val result: MaybeAuthenticationResult
) :
    Consumer<RealName.Status> {

    override fun accept(status: RealName.Status) {
        onStatus(status)
    }

    fun onStatus(status: RealName.Status) {
        val session = status.session
        // A null or blank session means no mobile check is needed, so the stored result passes
        // through as is.
        if (session.isNullOrBlank()) {
            callback(Right(result))
        } else {
            val restore = status.extension.aliLoginPhoneInfo
            // Asks for one-tap mobile verification and carries the extension's phone info as
            // restore data. The stored Success is attached only when status.skip is true, and
            // result must then be a Success.
            callback(
                Right(
                    MaybeAuthenticationResult.VerifyMobile(
                        session,
                        null,
                        "ONETAP_VERIFY_MOBILE",
                        restore,
                        if (status.skip == true) result as MaybeAuthenticationResult.Success else null
                    )
                )
            )
        }
    }

}
