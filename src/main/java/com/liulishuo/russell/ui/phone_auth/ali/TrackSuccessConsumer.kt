/*
 * Side-effect consumer for authentication results. It copies the target status of a Success result
 * into the activity's tracker. Any other result leaves the tracker untouched.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ui.targetStatus
import io.reactivex.functions.Consumer

class TrackSuccessConsumer(
    private val tag: String,
    private val outer: RealNamePhoneAuthUIDelegate,
    private val activity: PhoneAuthActivity
) : Consumer<MaybeAuthenticationResult> {
    override fun accept(result: MaybeAuthenticationResult) {
        with(activity) {
            with(this) {
                // For a Success whose targetStatus is null, the tracker keeps its previous
                // targetStatus instead of being cleared.
                when (result) {
                    is MaybeAuthenticationResult.Success -> tracker.run { targetStatus = result.targetStatus ?: targetStatus }
                    else -> {
                    }
                }
            }
        }
    }
}
