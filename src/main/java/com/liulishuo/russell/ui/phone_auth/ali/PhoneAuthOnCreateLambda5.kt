/*
 * Handles a successful login Intent by logging a login_succeed event, then returning RESULT_OK
 * with that intent and closing the activity.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlin.collections.mapOf
import kotlin.to

internal class PhoneAuthOnCreateLambda5(val disposable: CompositeDisposable,val activity: PhoneAuthActivity): Consumer<Intent> {
    override fun accept(t: Intent) {
        handleLoginSuccess(t)
    }

    fun handleLoginSuccess(intent: Intent) {
				activity.tracker.action("login_succeed",mapOf("login_platform" to "6",
						"provider" to "1"))
        // The loginFinish extra goes onto the same intent handed back, and setResult must run
        // before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, intent.putExtra("loginFinish", true));
        activity.finish();
    }
}
