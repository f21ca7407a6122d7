/*
 * Final consumer of the login flow. A Left intent logs login_succeed with the type's platform id,
 * is set as the activity's OK result, and then the activity finishes. A Right intent is started
 * for a result with request code 0.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Activity
import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.real_name.Login.NextType
import io.reactivex.functions.Consumer
import kotlin.Pair

internal class LoginResultConsumer(private val fragment: PhoneNumberFragment) : Consumer<Pair<Either<Intent, Intent>, NextType>> {
    override fun accept(pair: Pair<Either<Intent, Intent>, NextType>) {
        val (either, nextType) = pair
        if (either is Left<Intent>) {
            fragment.tracker.action("login_succeed", mapOf("login_platform" to nextType.name.platformId))
            // If the fragment has no activity, only the success event is logged.
            fragment.activity?.run {
                setResult(Activity.RESULT_OK, either.value)
                finish()
            }
        } else if (either is Right<Intent>) {
            // Without an attached activity, nothing is started.
            fragment.activity?.startActivityForResult(either.value, 0)
        }
    }

}
