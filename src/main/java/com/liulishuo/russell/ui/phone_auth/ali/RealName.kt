/*
 * Connects the one-tap phone authentication screen to the real-name binding flow.
 * realNamePhoneAuthUI reads the launching intent's extras (back-enabled flag, platform,
 * verify-mobile session, default user) to decide which buttons show, then builds the screen's
 * template from a delegate, an EULA and a view holder. respondToVerifyMobileChallenge turns the
 * first one-tap token into a OneTapVerifyMobile call. The result then either runs the login flow
 * to an Intent or surfaces a challenge in a dialog. Errors pass through cancelIfFatal, then a
 * "1202" branch, then bindingFailed and the onError callback; trackers are looked up by walking
 * the Context chain and share targetStatus and source across these calls.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.OneTapProvider
import com.liulishuo.russell.OneTapVerifyMobile
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.RealName
import com.liulishuo.russell.Swizzle
import com.liulishuo.russell.SerializableStepProcessFunc
import com.liulishuo.russell.current
import com.liulishuo.russell.VerifyMobileApi
import com.liulishuo.russell.inheritPrelude
import com.liulishuo.russell.internalGetRootCause
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.getLoginFlow
import com.liulishuo.russell.api.rxjava2.toSingle
import com.liulishuo.russell.ui.source
import com.liulishuo.russell.ui.targetStatus
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RealNameUI
import com.liulishuo.russell.ui.real_name.RussellDialog
import com.liulishuo.russell.ui.real_name.stringArguments
import com.liulishuo.russell.ui.real_name.tracker as navigationTracker
import com.liulishuo.russell.ui.real_name.platformId
import com.liulishuo.russell.ui.util.RLog
import io.reactivex.Single
import io.reactivex.disposables.Disposable

const val realNamePhoneAuthUiKey = "realNamePhoneAuthUI"
const val loginPhoneAuthUiKey = "loginPhoneAuthUI"
internal const val weakBindingPromptKey = "realNameOneTapWeakBindingPrompt"
internal const val shouldLoginWithMobileKey = "realNameOneTapShouldLoginWithMobile"
internal const val pleaseReturnToLoginKey = "realNameOneTapPleaseReturnToLogin"
/**
 * When this extra is present in the launching intent, the change-method button is shown, and
 * errors hand the user to the navigation screen after a delay instead of ending the screen with an
 * error result.
 */
internal const val verifyMobileSessionKey = "verifyMobileSession"
const val defaultUserKey = "rs_key_defaultUser"
const val backEnabledKey = "rs_key_backEnabled"
/**
 * Reads and writes through stringArguments, so the value travels with the fragment;
 * respondToVerifyMobileChallenge sets it on the challenge dialog from the challenge's session.
 */
internal var Fragment.session by stringArguments

/**
 * A ProcessorException is unwrapped to its root cause, falling back to the exception itself when
 * no root is found. The code is then taken from the GeeTest token result or the RussellException.
 * For example, a RussellException with code "1202" gives failed_reason "1202", while any other
 * type gives a null code.
 */
internal fun EnvTracker.bindingFailed(e: Throwable?) {
    val code =
        e?.run {
            when (this) {
                is ProcessorException -> {
                    internalGetRootCause(this) ?: e
                }
                else -> e
            }
        }.let {
            when (it) {
                is GeeTestPhoneAuthGetLoginTokenFailed -> it.tokenRet?.code
                is RussellException -> it.code
                else -> null
            }
        }
    action("binding_failed", listOf<Pair<String, String?>>("failed_reason" to code).nonNullValues().toMap())
}

/**
 * Falls back to the package-level tracker when no tracker is found along the context chain.
 */
internal val Context.tracker: EnvTracker
    get() = findTracker(this) ?: com.liulishuo.russell.ui.phone_auth.ali.tracker

/**
 * Unwraps ContextWrapper layers through baseContext until it finds a tracker source.
 * NavigationActivity is checked before RussellTrackable, so its findTracker wins if it is both. A
 * context that is neither, and not a wrapper, ends the search with null.
 */
private fun findTracker(context: Context?): EnvTracker? {
    var c = context
    while (true) {
        when (c) {
            null -> return null
            is NavigationActivity -> return c.findTracker()
            is RussellTrackable -> return c.tracker
            is ContextWrapper -> c = c.baseContext
            else -> return null
        }
    }
}

/**
 * Maps the challenge status to tracking codes: Free is "1", Bound is "0", OAuthBindable is "2",
 * and anything else is null. respondToVerifyMobileChallenge repeats the same mapping, so both must
 * change together.
 */
val MaybeAuthenticationResult.Success.targetStatus: String?
    get() {
        return when (VerifyMobileApi.VerifyCode.ChallengeInfo(challengeInfo).status) {
            null -> null
            VerifyMobileApi.Status.Free -> "1"
            VerifyMobileApi.Status.Bound -> "0"
            VerifyMobileApi.Status.OAuthBindable -> "2"
            else -> null
        }
    }

/**
 * Walks the tree depth first. A root TextView gets the block once, child ViewGroups are recursed
 * into, and other leaf views are skipped.
 */
fun View.forEachTextView(block: (TextView) -> Unit) {
    when (this) {
        is TextView -> block(this)
        is ViewGroup ->
            for (i in 0 until childCount) {
                when (val child = getChildAt(i)) {
                    is TextView -> block(child)
                    is ViewGroup -> child.forEachTextView(block)
                }
            }
    }
}

/**
 * The toast shows the RussellException message after unwrapping a ProcessorException. If the root
 * cause is null or is not a RussellException, the default error string is shown instead.
 */
fun PhoneAuthActivity.realNamePhoneAuthOnError(throwable: Throwable) {
    runOnUiThread {
        Toast.makeText(
            this,
            (
                when (throwable) {
                    is ProcessorException -> internalGetRootCause(throwable)
                    else -> throwable
                } as? RussellException
            )?.msg
                ?: getString(R.string.rs_real_name_default_error_message),
            Toast.LENGTH_SHORT
        ).apply {
            // The toast's view can be null, and any failure while styling it is swallowed here, so
            // the toast still shows unstyled.
            runCatching {
                this.view?.forEachTextView {
                    it.apply {
                        setTextColor(resources.getColor(R.color.rs_white_text_color, context.theme))
                        textSize = 14f
                        setBackgroundResource(R.color.rs_toast_color)
                        val padding = resources.getDimensionPixelOffset(R.dimen.rs_side_margin)
                        setPadding(padding, padding, padding, padding)
                    }
                }
            }
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
        // With a session, the 1500 ms delay lets the toast be read before the navigation screen
        // opens. FLAG_ACTIVITY_FORWARD_RESULT passes that screen's result to this activity's
        // caller, which is why this activity finishes right after starting it.
        val session = intent.getStringExtra(verifyMobileSessionKey)
        if (session != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                // Source "8" marks this automatic fallback after an error; the change-method
                // button sets "9" for a user-chosen switch.
                navigationTracker.source = "8"
                startActivity(
                    NavigationActivity.Intents.newSessionIntent(
                        null,
                        session,
                        RealNameUI.ofRealName(false),
                        intent.getStringExtra(PhoneAuthActivity.Key.platformKey) ?: "fallback_from_one_tap",
                        this@realNamePhoneAuthOnError
                    ).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        .putExtra(backEnabledKey, intent.getBooleanExtra(backEnabledKey, false))
                        .putExtra(defaultUserKey, intent.getParcelableExtra<Parcelable>(defaultUserKey))
                )
                finish()
            }, 1500)
        } else {
            // Without a session there is nowhere to fall back to, so the caller gets the error
            // result at once.
            setResult(PhoneAuthActivity.Result.error)
            finish()
        }
    }
}

fun PhoneAuthActivity.realNamePhoneAuthOnSuccess(result: Intent) {
    runOnUiThread {
        tracker.action("binding_success")
        // login_succeed is tracked only when the platform extra is present.
        intent.getStringExtra(PhoneAuthActivity.Key.platformKey)?.also {
            tracker.action("login_succeed", mapOf("login_platform" to it.platformId, "provider" to "1"))
        }
        Toast.makeText(
            this,
            R.string.rs_real_name_default_success_message,
            Toast.LENGTH_SHORT
        ).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
        // The result is set before the delay, so it is already in place if the activity is
        // finished some other way in the meantime. The isFinishing check then avoids a second
        // finish call.
        setResult(Activity.RESULT_OK, result)
        Handler(Looper.getMainLooper()).postDelayed({
            if (!this@realNamePhoneAuthOnSuccess.isFinishing) {
                finish()
            }
        }, 1500)
    }
}

/** create a "phone auth" UI template */
fun PhoneAuthActivity.realNamePhoneAuthUI(
    changeLoginMethod: PhoneAuthActivity.(session: String) -> Unit = { session ->
        startActivityForResult(
            NavigationActivity.Intents.newSessionIntent(
                null,
                session,
                RealNameUI.ofRealName(false),
                intent.getStringExtra(PhoneAuthActivity.Key.platformKey) ?: "user_action_from_one_tap",
                this@realNamePhoneAuthUI
            )
                .putExtra(defaultUserKey, intent.getParcelableExtra<Parcelable>(defaultUserKey))
                .putExtra(backEnabledKey, intent.getBooleanExtra(backEnabledKey, false)),
            0
        )
    },
    onError: PhoneAuthActivity.(Throwable) -> Unit = { error ->
        RLog.errorWithThrowable("realname", "PhoneAuthActivity error", error)
        realNamePhoneAuthOnError(error)
    }
): PhoneAuthActivity.UI {
    val backEnabled = this.intent?.getBooleanExtra(backEnabledKey, false) == true
    val selectedPlatform = this.intent?.getStringExtra(PhoneAuthActivity.Key.platformKey)
    // userOrigin holds only when a platform extra exists and its platformId differs from the raw
    // string. An absent extra therefore counts as not user-originated.
    val userOrigin = selectedPlatform != null && selectedPlatform.platformId != selectedPlatform
    backButtonEnabled = backEnabled && !userOrigin

    RLog.d("realname isBackButtonEnabled ==> $backButtonEnabled")

    val root: View =
        LayoutInflater.from(this).inflate(R.layout.activity_real_name_one_tap, null)

    val backButton: View = root.findViewById(R.id.back)
    val skipButton: View = root.findViewById(R.id.skip_button)
    // The two buttons never show together. With backEnabled true, back shows when userOrigin is
    // false and skip shows when it is true. With backEnabled false, both are invisible but still
    // take up layout space.
    backButton.visibility = if (backEnabled && !userOrigin) View.VISIBLE else View.INVISIBLE
    skipButton.visibility = if (backEnabled && userOrigin) View.VISIBLE else View.INVISIBLE
    // Skip pushes the default user's result into authResults. If that extra or its result is
    // missing, the click does nothing.
    skipButton.takeIf { it.visibility == View.VISIBLE }?.setOnClickListener {
        intent?.getParcelableExtra<MaybeAuthenticationResult.Success>(defaultUserKey)?.result?.also {
            authResults.onNext(it)
        }
    }
    val phoneNumber: TextView = root.findViewById(R.id.phone_number)
    val loginButton: View = root.findViewById(R.id.login)
    val eulaView: TextView = root.findViewById(R.id.eula)
    val ispName: TextView = root.findViewById(R.id.isp_name)

    eulaView.movementMethod = LinkMovementMethod.getInstance()

    val changeMethodView: View = root.findViewById(R.id.change_method)

    val verifyMobileSession = intent.getStringExtra(verifyMobileSessionKey)
    // The progress dialog is dismissed before leaving, so it does not stay over the navigation
    // screen that changeLoginMethod opens.
    if (verifyMobileSession != null) {
        changeMethodView.setOnClickListener {
            progressSession?.dismiss(supportFragmentManager)
            navigationTracker.source = "9"
            changeLoginMethod.invoke(this, verifyMobileSession)
        }
    } else {
        changeMethodView.visibility = View.INVISIBLE
    }

    // The back button is passed only when visible; otherwise the view holder gets null.
    val views = PhoneAuthActivity.UI.Default(
        root,
        backButton.takeIf { it.visibility == View.VISIBLE },
        phoneNumber,
        loginButton,
        ispName,
        eulaView
    )
    // onError goes to the delegate, so token failures reach the same error callback as the one
    // used here.
    val delegate = RealNamePhoneAuthUIDelegate(this, onError)
    val eula = PhoneAuthActivity.EULA()
    // Kotlin delegation assembles the template: Delegate calls go to the delegate, EULA calls to
    // the EULA object, and ViewHolder calls to the Default views.
    val template = object : PhoneAuthActivity.Delegate by delegate,
        PhoneAuthActivity.EULA by eula,
        PhoneAuthActivity.UI,
        PhoneAuthActivity.ViewHolder by views {}
    return template
}

// if the error code 1204 occurred, show a dialog telling users to return to the login UI
internal fun PhoneAuthActivity.cancelIfFatal(throwable: Throwable): Boolean {
    // The cause is unwrapped the same way as in bindingFailed, so a 1204 nested inside a
    // ProcessorException still counts as fatal.
    val rootCause = (throwable as? ProcessorException)?.let { internalGetRootCause(it) } ?: throwable
    val russellException = rootCause as? RussellException
    val exitCode: String? = russellException?.code

    val fatal = exitCode == "1204"

    if (fatal) {
        // Showing a fragment dialog after the state is saved throws IllegalStateException, so the
        // dialog is skipped then. Both tracking calls still run.
        if (!supportFragmentManager.isStateSaved) {
            RussellDialog.newInstance(
                pleaseReturnToLoginKey,
                russellException?.msg ?: "",
                listOf(getString(R.string.rs_err_bt_please_return_to_login)),
                true
            ).apply {
                show(supportFragmentManager, pleaseReturnToLoginKey)
            }
        }

        tracker.action("relogin_page_stay_too_long")

        tracker.bindingFailed(throwable)
    }

    // A true result tells the caller the error was handled, so it must not also run generic error
    // handling.
    return fatal
}

/**
 * readSession is called each time a token arrives and gives an empty string when the session extra
 * is absent. Only the first outcome is used because of firstOrError, and the caller owns the
 * returned Disposable.
 */
internal fun PhoneAuthActivity.respondToVerifyMobileChallenge(
    token: PhoneAuthActivity.Delegate.TokenStream,
    dialogKey: String,
    onError: PhoneAuthActivity.(Throwable) -> Unit,
    readSession: PhoneAuthActivity.() -> String = { intent.getStringExtra(verifyMobileSessionKey) ?: "" }
): Disposable =
    token
        .flatMapTokens {
            // measured passes the result, the error and the elapsed time l, which is tracked as
            // duration. On failure, the root cause's RussellException code becomes the failure
            // reason.
            toSingle(OneTapVerifyMobile, OneTapVerifyMobile(readSession(), OneTapProvider.Geetest(it.token, it.processId, it.authcode)), this)
                .measured { result, throwable, l ->
                    tracker.action(
                        when (throwable) {
                            null -> "verified_token_success"
                            else -> "verified_token_failed"
                        },
                        listOf<Pair<String, String?>>(
                            "duration" to "$l",
                            "verified_token_failed_reason" to when (throwable) {
                                is ProcessorException -> {
                                    internalGetRootCause(throwable) ?: throwable
                                }
                                else -> throwable
                            }.let { it as? RussellException }?.code
                        ).nonNullValues().toMap()
                    )
                }
                .flatMap {
                    // Both outcomes are folded into one Either type: Right carries the Intent from
                    // the login flow, and Left carries a challenge that still needs an answer.
                    when (it) {
                        is MaybeAuthenticationResult.Success -> {
                            // A null status keeps the tracker's previous targetStatus rather than
                            // clearing it.
                            tracker.targetStatus = (
                                it.targetStatus ?: tracker.targetStatus
                            )
                            getLoginFlow.toSingle(it.result, this).map<Either<MaybeAuthenticationResult.VerifyMobile, Intent>> { Right(it) }
                        }
                        is MaybeAuthenticationResult.VerifyMobile -> {
                            tracker.targetStatus = (
                                when (VerifyMobileApi.VerifyCode.ChallengeInfo(it.challengeInfo).status) {
                                    null -> tracker.targetStatus
                                    VerifyMobileApi.Status.Free -> "1"
                                    VerifyMobileApi.Status.Bound -> "0"
                                    VerifyMobileApi.Status.OAuthBindable -> "2"
                                    else -> tracker.targetStatus
                                }
                            )
                            // A challenge needs no further network call here, so it is wrapped
                            // directly for the subscriber.
                            Single.just<Either<MaybeAuthenticationResult.VerifyMobile, Intent>>(Left(it))
                        }
                    }
                }
        }
        .firstOrError()
        .subscribe { result, err ->
            when {
                result != null -> {
                    // success
                    when (result) {
                        is Right -> {
                            realNamePhoneAuthOnSuccess(result.value)
                        }
                        is Left -> {
                            // The challenge message becomes the dialog text, and an absent message
                            // leaves the text empty.
                            val msg = VerifyMobileApi.VerifyCode.ChallengeInfo((result.value).challengeInfo).message
                            RussellDialog.newInstance(
                                dialogKey,
                                msg ?: "",
                                listOf(getString(R.string.rs_real_name_free_bound_ack))
                            ).apply {
                                // The challenge's session is stored on the dialog so the dialog's
                                // handler can continue the verification.
                                session = result.value.session
                                // With no message, the dialog is shown without the isFinishing
                                // check and without the continue_to_verify event. With a message,
                                // both are gated on the activity not finishing.
                                if (msg == null) {
                                    show(supportFragmentManager, dialogKey)
                                } else {
                                    if (!isFinishing) {
                                        show(supportFragmentManager, dialogKey)
                                        tracker.action("continue_to_verify")
                                    }
                                }
                            }
                        }
                    }
                    // Returns Unit so both arms of the when produce the same type.
                    Unit
                }
                // When cancelIfFatal returns true, the fatal dialog and tracking have already
                // happened and nothing else runs. If both result and err are null, this arm still
                // runs and onError gets a RuntimeException.
                err == null || !cancelIfFatal(err) -> {
                    val russellException =
                        (if (err is ProcessorException) internalGetRootCause(err) ?: err else err) as? RussellException
                    when (russellException?.code) {
                        "1202" -> {
                            if (!isFinishing) {
                                RussellDialog.newInstance(
                                    shouldLoginWithMobileKey, russellException?.msg ?: "",
                                    listOf(
                                        getString(R.string.rs_real_name_dialog_already_bound_login),
                                        getString(R.string.rs_real_name_dialog_already_bound_rebind)
                                    )
                                )
                                    .show(supportFragmentManager, shouldLoginWithMobileKey)
                            }
                            tracker.action("getback_to_login")
                        }
                        else -> {
                            // Every other error is tracked as binding_failed and then handed to
                            // onError.
                            tracker.bindingFailed(err)
                            onError(this, err ?: RuntimeException("null exception from single"))
                        }
                    }
                }
            }
            // The subscriber returns Unit explicitly so the callback's lambda has a uniform type.
            Unit
        }

/**
 * The default folder falls back to the challenge as it came when the one-tap lookup failed, and
 * takes the challenge the lookup made when it succeeded.
 */
fun Swizzle.enableOneTapVerifyMobile(
    folder: (
        Either<Throwable, MaybeAuthenticationResult.VerifyMobile>,
        MaybeAuthenticationResult.VerifyMobile
    ) -> Either<Throwable, MaybeAuthenticationResult.VerifyMobile> = { acc, item ->
        when (acc) {
            is Left -> Right(item)
            is Right -> acc
        }
    }
) {
    // The current step is read before it is replaced, so the new step wraps it. Each later swizzle
    // of the same key then wraps this result in turn, which makes call order significant.
    val step = current(AuthResponseNarrowing)
    replaceFunction(AuthResponseNarrowing, step.swizzleVerifyMobileStep(folder))
}

fun Swizzle.enableOptionalDefaultUser() {
    val step = current(AuthResponseNarrowing)
    // Wraps the current AuthResponseNarrowing step inside OptionalDefaultUserStep.
    replaceFunction(AuthResponseNarrowing, SerializableStepProcessFunc(OptionalDefaultUserStep(step)))
}

fun Swizzle.enableOneTapVerifyMobileFromRealNameStatus() {
    val step = current(RealName)
    // Wraps the current RealName step; calling this together with enableRealNameStatusTracking
    // nests one wrapper inside the other.
    replaceFunction(RealName, SerializableStepProcessFunc(OneTapVerifyMobileStep(step)))
}

fun Swizzle.enableRealNameStatusTracking() {
    val step = current(RealName)
    replaceFunction(RealName, SerializableStepProcessFunc(RealNameStatusTrackingStep(step)))
}

/**
 * Gives a prelude that inherits this one with EnableOneTapVerifyMobileFork applied.
 */
fun AuthContextPrelude.enableOneTapVerifyMobile(): AuthContextPrelude =
    inheritPrelude(this, EnableOneTapVerifyMobileFork)

/**
 * By default, a null isNeedSubmitRealName is treated as false.
 */
fun AuthContextPrelude.forceRealNameNonSkippable(
    transform: (RealName.Status) -> Boolean = { it.isNeedSubmitRealName ?: false }
): AuthContextPrelude =
    inheritPrelude(this, ForceRealNameNonSkippableFork(transform))

val RealName.Status.extension: RealNameStatusExtension
    get() = RealNameStatusMutableExtension(this)

/**
 * The block edits a mutable wrapper over this status, and the returned Status is built from that
 * wrapper after the block runs.
 */
fun RealName.Status.writeExtension(block: RealNameStatusMutableExtension.() -> Unit): RealName.Status {
    val extension = RealNameStatusMutableExtension(this)
    block(extension)
    return RealName.Status(extension)
}
