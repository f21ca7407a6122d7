/*
 * Handles a phone-auth screen's real-name flow: it turns a verify-mobile token into a challenge
 * and reacts to the dialog buttons that follow. rsDialogPostButtonClicked dispatches on the dialog
 * key. It can start a bind-confirm chain, restart login or jump to real-name navigation. Many
 * exits close the activity with a canceled result tagged realNameFinish. postActivityResult passes
 * such a result on, so a stack of these screens closes together.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.russell.BindConfirm
import com.liulishuo.russell.api.rxjava2.toSingle
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RealNameUI
import com.liulishuo.russell.ui.real_name.tracker as navigationTracker
import com.liulishuo.russell.ui.source
import com.liulishuo.russell.ui.type
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The onError_ callback receives the activity and the error when the verify-mobile challenge
 * fails.
 */
class RealNamePhoneAuthUIDelegate(private val activity: PhoneAuthActivity,
                                  internal val onError_: (PhoneAuthActivity, Throwable) -> Unit) : PhoneAuthActivity.Delegate {
    override fun postActivityResult(activity: PhoneAuthActivity, requestCode: Int, resultCode: Int, data: Intent?): Unit = with(activity) {
        // Only results whose data carries realNameFinish=true are handled. Their result code and
        // data go to this activity's caller and the activity closes. Any other result, including
        // null data, is ignored here.
        if (data?.getBooleanExtra("realNameFinish", false) == true) {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * The key string passed here is the same one rsDialogPostButtonClicked handles as its first
     * case.
     */
    override fun onTokenSuccess(activity: PhoneAuthActivity, token: PhoneAuthActivity.Delegate.TokenStream): Disposable {
        return activity.respondToVerifyMobileChallenge(token, "realNameOneTapWeakBindingPrompt",
                {
                    // The error is reported first, and only then is the tracker type set to "0".
                    onError_(this, it)
                    tracker.type = "0"
                })
    }

    override fun rsDialogPostButtonClicked(activity: PhoneAuthActivity, dialog: AppCompatDialogFragment,
                                                              key: String,
                                                              buttonIndex: Int): Unit = with(activity) {
        // The dialog is dismissed before dispatch for every key. Dismissing with state loss avoids
        // an exception when the activity's state has already been saved.
        dialog.dismissAllowingStateLoss()

        when (key) {
            "realNameOneTapWeakBindingPrompt" -> {
                // Without a session on the dialog, the bind-confirm chain cannot run, so the
                // activity ends with an error result.
                dialog.session?.let { session ->
                    // Reuse the activity's composite disposable while it is still alive, otherwise install a new one
                    val compositeDisposable =
                            (disposable as? CompositeDisposable)?.takeIf { !it.isDisposed }
                                    ?: CompositeDisposable().also { disposable = it }

                    // The chain tracks a successful confirm, maps it to an authentication result
                    // and authenticates. It then handles the result on the main thread. Progress
                    // is shown on subscription and hidden on success, error or disposal. Only the
                    // first guarded value is used, and its subscription lives in the composite so
                    // it is disposed with the activity.
                    BindConfirm.toSingle(session, this)
                            .doOnSuccess(TrackSuccessConsumer(session, this@RealNamePhoneAuthUIDelegate, this))
                            .map(ToAuthenticationResult)
                            .flatMap(AuthenticateFunction(session, this@RealNamePhoneAuthUIDelegate, this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(ShowProgressConsumer(session, this@RealNamePhoneAuthUIDelegate, this))
                            .doFinally(HideProgressAction(session, this@RealNamePhoneAuthUIDelegate, this))
                            .toFlowable()
                            .guardedBy(visibleSubject.toFlowable(BackpressureStrategy.LATEST))
                            .firstOrError()
                            .subscribe(HandleResultConsumer(session, this@RealNamePhoneAuthUIDelegate, this))
                            .let { compositeDisposable.add(it) }

                    tracker.action("click_continue_to_verify_acknowledge")

                } ?: {
                    // This branch is a lambda invoked in place, and it runs when the dialog
                    // session is null.
                    setResult(PhoneAuthActivity.Result.error)
                    finish()
                }()
            }

            "realNameOneTapPleaseReturnToLogin" -> {
                // The canceled result carries realNameFinish=true, which postActivityResult treats
                // as a signal to forward it and finish.
                tracker.action("click_relogin")
                setResult(Activity.RESULT_CANCELED, Intent().apply {
                    putExtra("realNameFinish", true)
                })
                finish()
            }

            "realNameOneTapShouldLoginWithMobile" -> {
                // Only button indexes 0 and 1 act here; any other index leaves the activity open
                // after the dialog closes.
                when (buttonIndex) {
                    0 -> {
                        tracker.action("click_getback_to_login_existed_account")
                        // If phoneAuthIntent returns an intent, FLAG_ACTIVITY_FORWARD_RESULT makes
                        // the started activity reply to this activity's caller, so this one can
                        // finish at once. If it returns null, the activity closes with a
                        // realNameFinish cancel instead.
                        phoneAuthIntent("loginPhoneAuthUI", "one_tap")
                                ?.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                ?.run {
                                    startActivity(this)
                                    finish()
                                }
                                ?: kotlin.run {
                                    setResult(Activity.RESULT_CANCELED, Intent().apply {
                                        this.putExtra("realNameFinish", true)
                                    })
                                    finish()
                                }
                    }
                    1 -> {
                        tracker.action("click_getback_to_login_rebinding")
                        // Rebinding needs the verifyMobileSession extra, which becomes the
                        // receiver (this) of the block below and is passed to newSessionIntent.
                        intent.getStringExtra("verifyMobileSession")?.run {
                            navigationTracker.source = "0"
                            val ui = RealNameUI.ofRealName(false)
                            // When the intent has no platform key, the fixed string
                            // "user_action_from_one_tap_1202" is used as the source.
                            val source = intent.getStringExtra(PhoneAuthActivity.Key.platformKey)
                                    ?: "user_action_from_one_tap_1202"
                            startActivity(NavigationActivity.Intents.newSessionIntent(null, this, ui, source, activity)
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                            finish()

                            // This still runs after finish(), because finish() only requests
                            // closing and does not stop the method.
                            tracker.action("binding_failed",
                                    mapOf("failed_reason" to 1202.toString()))

                        } ?: kotlin.run {
                            setResult(Activity.RESULT_CANCELED, Intent().apply {
                                this.putExtra("realNameFinish", true)
                            })
                            finish()
                        }
                    }
                }
            }
        }
    }
}
