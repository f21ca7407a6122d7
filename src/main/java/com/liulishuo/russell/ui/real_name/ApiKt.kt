/*
 * Turns the real-name status returned by RealName.startFresh into a UI step: an intent into the
 * real-name flow, a temporary-ID dialog, or nothing at all. Each AuthContext extension returns a
 * Context-receiver function that starts the check for a token, moves the result onto the main
 * thread through runOnMainLooper, and sends any failure to onFailure. Three of them let
 * toUIElement choose the outcome, while bindMobileWithRealName builds its own intent. Tracker
 * state in RussellTracker.RealNameTracker and realNameTracker.source is written just before an
 * intent or dialog is produced. The () -> Unit each function returns is whatever startFresh
 * returns.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.fold
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTracker
import com.liulishuo.russell.ui.currentStatus
import com.liulishuo.russell.ui.source
import com.liulishuo.russell.ui.phone_auth.ali.RealNameStatusMutableExtension
import com.liulishuo.russell.ui.phone_auth.ali.tracker as phoneAuthTracker
import com.liulishuo.russell.ui.phone_auth.ali.asIntent
import com.liulishuo.russell.ui.real_name.tracker as realNameTracker

/**
 * Created lazily, so the main-looper Handler is only built the first time a callback arrives off
 * the main thread.
 */
val mainLooperHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the block at once when already on the main looper and posts it otherwise. Because this is a
 * var, every callback in this file uses whatever dispatcher it holds at call time.
 */
var runOnMainLooper: (() -> Unit) -> Unit = { block: () -> Unit ->
    if (Looper.getMainLooper() == Looper.myLooper()) {
        block()
    } else {
        mainLooperHandler.post(block)
    }
}

/**
 * Unlike the other entry points, this one passes null to startFresh and, on success, always hands
 * back an intent, never a dialog or a not-handled result.
 */
fun AuthContext.bindMobileWithRealName(): Context.(token: String,
                                                 onFailure: (Throwable) -> Unit,
                                                 onSuccess: (Intent) -> Unit) -> () -> Unit =
        context@{ token, onFailure, onSuccess ->
            RealName.startFresh(null, this) { realNameResult ->
                runOnMainLooper {
                    realNameResult.fold(onFailure) { result ->
                        val status = result.result
                        RussellTracker.RealNameTracker.status = status
                        realNameTracker.source = "5"
                        val intent = status.run {
                            // Uses a session intent only for a non-blank session. A null or ""
                            // session falls back to the token intent.
                            val newIntentGenerator = session
                                    ?.takeUnless(String::isBlank)
                                    ?.let { session ->
                                        { ui: RealNameUI, context: Context ->
                                            NavigationActivity.Intents.newSessionIntent(token, session, ui, null, context)
                                        }
                                    }
                                    ?: { ui: RealNameUI, context: Context -> NavigationActivity.Intents.newTokenIntent(token, ui, context) }
                            // Uses the rebind screen only when both mobile and message are
                            // non-blank. Otherwise it shows the plain real-name screen. isVerified
                            // != false treats a null isVerified as verified.
                            val newRealNameUI = mobile?.takeUnless(String::isBlank)?.let { mobile ->
                                message?.takeUnless(String::isBlank)?.let { realNameMessage ->
                                    RealNameUI.ofRebind(mobile, realNameMessage, isVerified != false)
                                }
                            } ?: RealNameUI.ofRealName(isVerified != false)
                            newIntentGenerator(newRealNameUI, this@context)
                                    .putExtra("rs_key_backEnabled", status.skip)
                        }
                        onSuccess(intent)
                    }
                }
            }
        }

/**
 * Maps the three toUIElement outcomes onto one callback: a dialog becomes Left, an intent becomes
 * Right, and not-handled becomes null.
 */
fun AuthContext.checkRealNameInBackground(): Context.(token: String,
                                                     onFailure: (Throwable) -> Unit,
                                                     onSuccess: (Either<RussellTemporaryIDDialog, Intent>?) -> Unit) -> () -> Unit =
        context@{ token, onFailure, onSuccess ->
            RealName.startFresh(true, this) { realNameResult ->
                runOnMainLooper {
                    realNameResult.fold(onFailure) { result ->
                        result.result.toUIElement(
                                this@context, token, null,
                                { onSuccess(Left(it)) },
                                { onSuccess(Right(it)) },
                                { onSuccess(null) }
                        )
                    }
                }
            }
        }

/**
 * Builds an intent to EULAContainer with the page address in the "url" extra.
 */
fun Context.eulaPage(url: String) = Intent(this, EULAContainer::class.java)
        .putExtra("url", url)

/**
 * The dialog outcome is reduced to null, the same as not-handled, so the caller only ever sees an
 * intent or null.
 */
fun AuthContext.checkRealNameWithEULA(): Context.(token: String, eulaIntent: Intent?,
                                                 onFailure: (Throwable) -> Unit,
                                                 onSuccess: (Intent?) -> Unit) -> () -> Unit =
        context@{ token, eulaIntent, onFailure, onSuccess ->
            RealName.startFresh(true, this) { realNameResult ->
                runOnMainLooper {
                    realNameResult.fold(onFailure) { result ->
                        result.result.toUIElement(
                                this@context, token, eulaIntent,
                                { onSuccess(null) },
                                onSuccess,
                                { onSuccess(null) }
                        )
                    }
                }
            }
        }

/**
 * Acts on the outcome itself. It shows the dialog or starts the activity for a result, and reports
 * true. It reports false only when toUIElement did not handle the status.
 */
fun AuthContext.checkRealNameWithEULAInBackground(): FragmentActivity.(token: String, requestCode: Int,
                                                                       eulaIntent: Intent?,
                                                                       onFailure: (Throwable) -> Unit,
                                                                       onSuccess: (Boolean) -> Unit) -> () -> Unit =
        context@{ token, requestCode, eulaIntent, onFailure, onSuccess ->
            RealName.startFresh(true, this) { realNameResult ->
                runOnMainLooper {
                    realNameResult.fold(onFailure) { result ->
                        result.result.toUIElement(
                                this@context, token, eulaIntent,
                                { dialog ->
                                    if (!this@context.isFinishing) {
                                        // Sets the caller's requestCode on the dialog before
                                        // showing it.
                                        dialog.requestCode = requestCode
                                        dialog.show(this@context.supportFragmentManager,
                                                RussellTemporaryIDDialog::class.java.canonicalName)
                                    }
                                    onSuccess(true)
                                },
                                { intent ->
                                    this@context.startActivityForResult(intent, requestCode)
                                    onSuccess(true)
                                },
                                { onSuccess(false) }
                        )
                    }
                }
            }
        }

fun RealName.Status.toUIElement(context: Context, token: String,
                                eulaIntent: Intent?,
                                onPromptDialog: (RussellTemporaryIDDialog) -> Unit,
                                onRealNameIntent: (Intent) -> Unit,
                                onNotHandled: () -> Unit) {
    // A user who skipped before is not asked again. This requires a non-blank session, no Ali
    // phone info and skip == true. If the token's user id cannot be parsed, the literal
    // "malformed_jwt" is used as the lookup key.
    if (!session.isNullOrBlank()) {
        if (RealNameStatusMutableExtension(this).aliLoginPhoneInfo == null && skip == true) {
            val userId = token.asRussellJwt().parseUserId() ?: "malformed_jwt"
            if (context.isUserSkipped(userId)) {
                onNotHandled()
                return
            }
        }
    }
    // Every intent sent through this wrapper carries the status's skip value as the
    // "rs_key_backEnabled" extra.
    val withBakEnabled: (Intent) -> Unit = {
        onRealNameIntent(it.putExtra("rs_key_backEnabled", skip))
    }
    // Builds the session intent when the session is non-blank and the token intent otherwise.
    val noOneTapIntent = session?.takeUnless(String::isBlank)?.let { session ->
        { ui: RealNameUI -> NavigationActivity.Intents.newSessionIntent(token, session, ui, null, context) }
    }
            ?: { ui: RealNameUI -> NavigationActivity.Intents.newTokenIntent(token, ui, context) }
    // With Ali phone info available, the mobile-less case goes to the one-tap phone login instead
    val newIntentGetter = RealNameStatusMutableExtension(this).aliLoginPhoneInfo?.let { info ->
        { _: RealNameUI ->
            phoneAuthTracker.currentStatus = "0"
            // Ignores the RealNameUI argument and opens the phone-auth screen, passing the session
            // along as "verifyMobileSession".
            info.asIntent(context, "realNamePhoneAuthUI", null)
                    .putExtra("verifyMobileSession", session)
        }
    } ?: noOneTapIntent
    // Written before any branch is taken, so it is set even when the result is not-handled.
    RussellTracker.RealNameTracker.status = this
    // Without a EULA intent, the branches are checked in order and the first match wins. Only the
    // mobile-less branch can use the one-tap getter.
    if (eulaIntent == null) {
        if (mobile.isNullOrBlank()) {
            realNameTracker.source = "1"
            return withBakEnabled(newIntentGetter(RealNameUI.ofRealName(isVerified != false)))
        }
        val realNameMessage = message?.takeUnless(String::isBlank)
        // For example, a non-blank mobile with isVerified = false, needRenew = true and a message
        // matches here with source "4", so the renew dialog below is never reached.
        if (isVerified == false && realNameMessage != null) {
            realNameTracker.source = "4"
            return withBakEnabled(noOneTapIntent(RealNameUI.ofExpiring(realNameMessage, false)))
        }
        // Returns a dialog instead of an intent. The intent inside it shows the expiring UI with
        // the change-mobile text and does not get the back-enabled extra.
        if (needRenew == true && realNameMessage != null) {
            realNameTracker.source = "3"
            return onPromptDialog(RussellTemporaryIDDialog.newInstance(realNameMessage,
                    noOneTapIntent(RealNameUI.ofExpiring(context.getString(R.string.rs_real_name_change_mobile_msg),
                            true))))
        }
    } else {
        // With a EULA intent, only an explicit isVerified == false is handled. Mobile, message and
        // needRenew are ignored, and a null isVerified falls through.
        if (isVerified == false) {
            realNameTracker.source = "2"
            return withBakEnabled(noOneTapIntent(RealNameUI.ofEula(eulaIntent, false)))
        }
    }
    // Reached whenever no branch above matched.
    return onNotHandled()
}
