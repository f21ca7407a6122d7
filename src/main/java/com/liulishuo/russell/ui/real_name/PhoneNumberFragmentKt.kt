/*
 * Supports the phone-number login screen with argument-backed fragment properties, styling of the
 * font and country picker, phone-number checks tied to the selected country code, and the turning
 * of third-party login results into OAuth requests. Results from the WeChat, Weibo and QQ handlers
 * are held in Variables. consumed() takes each of these once, flatten() turns a Left into a stream
 * error, and the mapped InitiateOAuthCode or InitiateOAuthImplicit is passed to authorize, which
 * runs it with AuthResponseNarrowing. io keeps a UI value and an external source in sync. The two
 * prelude helpers replace the LoginEmail and LoginIntent steps with caller-supplied behaviour.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.hbb20.CountryCodePicker
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.InitiateOAuthCode
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.api.predef.PredefApi
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.inheritPrelude
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Variable
import com.liulishuo.russell.internal.getDisposed
import com.liulishuo.russell.SerializableStepProcessFunc
import com.liulishuo.russell.mainLooperRunner
import com.liulishuo.russell.swizzle
import com.liulishuo.russell.then
import com.liulishuo.russell.toProcessor
import com.liulishuo.russell.weibo.WeiboOAuthToken
import com.liulishuo.russell.qq.RussellQQUIListener
import com.liulishuo.russell.ui.HuaweiResult
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.wechat.RussellWXEventHandler
import com.liulishuo.russell.weibo.WeiboHandler
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

/**
 * One delegate instance per property, shared by every PhoneNumberFragment; each extension property
 * below delegates to exactly one of them.
 */
private val uiProperty = stringArguments
private val configProperty = parcelableArguments<PhoneNumberFragment.Config>()
private val justLoginProperty = parcelableArguments<Login>()
private val useSkipButtonProperty = booleanArguments


internal var PhoneNumberFragment.ui: String?
    by uiProperty

internal var PhoneNumberFragment.config: PhoneNumberFragment.Config?
    by configProperty

internal var PhoneNumberFragment.login: Login?
    by justLoginProperty

internal var PhoneNumberFragment.useSkipButton: Boolean
    by useSkipButtonProperty

/**
 * Runs block only when the theme defines russell_font and the font resource loads; otherwise
 * nothing happens. The attribute array is recycled after block runs.
 */
internal fun Context.useRussellFont(block: (Typeface) -> Unit) {
    val array = obtainStyledAttributes(intArrayOf(R.attr.russell_font))
    val font = TypedValue()
        .takeIf { array.getValue(0, it) }
        ?.let { ResourcesCompat.getFont(this, it.resourceId) }
    font?.let(block)
    array.recycle()
}

/**
 * The three try blocks are independent, so a failure in one still lets the later ones run. The
 * typeface is applied only when context is non-null.
 */
internal fun CountryCodePicker.fix(context: Context?) {
    // each step is optional; a failure leaves the picker as it is
    try {
        findViewById<ImageView>(com.hbb20.R.id.imageView_arrow).setImageResource(R.drawable.rs_arrow_down)
    } catch (e: Throwable) {
    }
    try {
        setDialogEventsListener(object : CountryCodePicker.DialogEventsListener {
            override fun onCcpDialogOpen(dialog: Dialog) {
                dialog.window?.setBackgroundDrawableResource(R.drawable.rs_dialog_background)
            }

            override fun onCcpDialogDismiss(dialog: DialogInterface?) {
            }

            override fun onCcpDialogCancel(dialog: DialogInterface?) {
            }
        })
    } catch (e: Throwable) {
    }
    try {
        context?.useRussellFont { setDialogTypeFace(it) }
    } catch (e: Throwable) {
    }
}

/**
 * Emits a corrected version of the input only when the input does not fit the selected country code.
 */
internal fun Observable<String>.validateWithCountryCode(
    code: Observable<String>
): Observable<String> {
    // Shares one upstream subscription among the inner streams built below, and replays the latest
    // input to a new subscriber while the connection is held.
    val lastValid = replay(1)
        .refCount()
    return code.switchMap { current ->
        if (current == "+86") {
            lastValid.filter { !Regex("^\\d{0,11}\$").matches(it) }
                .map { Regex("[^\\d]").replace(it, "") }
                .map { it.substring(0, it.length.coerceAtMost(11)) }
        } else {
            // For other codes the text is emitted only when it holds a non-digit, with those
            // characters removed and no length cap, so "+1 (555)" becomes "1555".
            lastValid.filter { Regex("[^\\d]").containsMatchIn(it) }
                .map { Regex("[^\\d]").replace(it, "") }
        }
    }
}

/**
 * A Left carries a localized error message, and a Right carries the code joined to the number. For
 * example, "+86" and "13812345678" give "+8613812345678", while "+86" and "2381234567" give the
 * malformed message. Other codes are checked only for blankness.
 */
internal fun Context.validatePhoneNumber(
    code: String,
    number: String
): Either<String, String> {
    return when (code) {
        "+86" -> when {
            number.isBlank() -> Left(getString(R.string.rs_phone_number_error_msg_empty))
            number.matches(Regex("1\\d{10}")) -> Right(code + number)
            else -> Left(getString(R.string.rs_phone_number_malformed))
        }
        else -> when {
            number.isBlank() -> Left(getString(R.string.rs_phone_number_error_msg_empty))
            else -> Right(code + number)
        }
    }
}

internal fun phoneNumberCorrect(
    code: Observable<String>,
    number: Observable<String>
): Observable<Boolean> {
    // Emits only after both sources have emitted once. The second clause applies to every code,
    // and it checks the first character and the length, not that every character is a digit.
    // distinctUntilChanged passes on only changes between true and false.
    return Observable.combineLatest(code, number, BiFunction<String, String, Boolean> { countryCode, phoneNumber ->
        (countryCode != "+86" && phoneNumber.isNotBlank()) || (phoneNumber.startsWith('1') && phoneNumber.length == 11)
    })
        .distinctUntilChanged()
}

/**
 * Replacing the text moves the cursor, so it is put back at the end of the new content.
 */
internal fun EditText.setEditableAndSelectEnd(cs: CharSequence) {
    setText(cs, TextView.BufferType.EDITABLE)
    setSelection(length())
}

/**
 * Emits the picker at once on subscribe and again on each country change. Setting the listener
 * replaces any earlier one, so a later subscription takes over from an earlier one, and cancelling
 * clears the listener.
 */
internal fun CountryCodePicker.changes(): Observable<CountryCodePicker> {
    return Observable.create {
        setOnCountryChangeListener {
            it.onNext(this)
        }
        it.onNext(this)
        it.setCancellable {
            setOnCountryChangeListener(null)
        }
    }
}

/**
 * A value is emitted and then reset to null, so each value reaches one consumer. The value already
 * held at subscription is also emitted and cleared.
 */
internal fun <T : Any> Variable<T?>.consumed(): Observable<T> {
    return Observable.create { em ->
        val unsubscribe = asSignal()
            .subscribe { s ->
                if (s != null) {
                    em.onNext(s)
                    this@consumed.value = null
                }
            }
        em.setCancellable {
            unsubscribe()
        }
        value?.also {
            em.onNext(it)
            this.value = null
        }
    }
}

/**
 * Runs the authorization-code processor followed by AuthResponseNarrowing as a Single, using the
 * given Context.
 */
internal fun RxJava2Api.authorize(code: InitiateOAuthCode, android: Context): Single<MaybeAuthenticationResult> {
    return toSingle(
        InitiateOAuthCode.toProcessor().then(AuthResponseNarrowing),
        code,
        android
    )
}

/**
 * Same chain as the code overload, but for implicit-token requests.
 */
internal fun RxJava2Api.authorize(implicit: InitiateOAuthImplicit, android: Context): Single<MaybeAuthenticationResult> {
    return toSingle(
        InitiateOAuthImplicit.toProcessor().then(AuthResponseNarrowing),
        implicit,
        android
    )
}

/**
 * Unwraps each Right. A Left becomes an error that ends the stream.
 */
internal fun <T : Any> Observable<Either<Throwable, T>>.flatten(): Observable<T> {
    return switchMap {
        when (it) {
            is Right -> Observable.just(it.value)
            is Left -> Observable.error(it.value)
        }
    }
}

/**
 * A missing WeChat appId makes requireNotNull throw inside map, which ends the stream with that
 * error. The received code is sent with the isSignup flag.
 */
internal fun PredefApi.consumeWechatAuth(isSignup: Boolean = false): Observable<InitiateOAuthCode> {
    return RussellWXEventHandler.authResult
        .consumed()
        .flatten()
        .map {
            InitiateOAuthCode(
                "WECHAT",
                requireNotNull(constants.wechat.appId) { "could not load wechat appId" },
                it.code,
                isSignup
            )
        }
}

/**
 * Builds the implicit request from the Weibo access token and uid; a missing appId ends the stream
 * with an error.
 */
internal fun PredefApi.consumeWeiboAuth(isSignup: Boolean = false): Observable<InitiateOAuthImplicit> {
    return WeiboHandler.token
        .consumed()
        .flatten()
        .map {
            InitiateOAuthImplicit(
                "WEIBO",
                requireNotNull(constants.weibo.appId) { "could not load weibo appId" },
                it.accessToken,
                it.uid,
                isSignup
            )
        }
}

/**
 * Builds the implicit request from the QQ access token and openId; a missing appId ends the stream
 * with an error.
 */
internal fun PredefApi.consumeQQAuth(isSignup: Boolean = false): Observable<InitiateOAuthImplicit> {
    return RussellQQUIListener.authResult.consumed()
        .flatten()
        .map {
            InitiateOAuthImplicit(
                "QQ",
                requireNotNull(constants.qq.appId) { "could not load qq appId" },
                it.accessToken,
                it.openId,
                isSignup
            )
        }
}

/**
 * Unlike the stream variants, a missing appId is caught and returned as a Left instead of thrown.
 */
internal fun PredefApi.fill(huawei: HuaweiResult, isSignup: Boolean = false): Either<Throwable, InitiateOAuthImplicit> {
    return try {
        val clientId = requireNotNull(constants.huawei.appId) { "could not load huawei appId" }
        Right(
            InitiateOAuthImplicit(
                "HUAWEI",
                clientId,
                huawei.accessToken,
                huawei.uid,
                isSignup
            )
        )
    } catch (e: Throwable) {
        Left(e)
    }
}

/**
 * In sub, a Right marks a value that came from get, and a Left marks a value pushed in by the
 * caller, which is forwarded to set. The returned disposable owns both subscriptions.
 */
internal fun <T> io(
    init: T,
    get: Observable<T>,
    set: (T) -> Unit
): Pair<BehaviorSubject<Either<T, T>>, Disposable> {
    val sub = BehaviorSubject.createDefault<Either<T, T>>(Right(init))
    val union = CompositeDisposable()
    // Suppresses the echo of a caller push. For example, after Left("a") is pushed and set("a")
    // makes get emit "a", that "a" is dropped, while a later "b" arrives as Right("b"). The
    // default Right(init) means withLatestFrom always has a value.
    val o = get.withLatestFrom(sub) { t, s ->
        val s1 = when (s) {
            is Left -> s.value
            is Right -> s.value
        }
        if (s is Left && s1 == t) {
            Observable.empty<Either<T, T>>()
        } else {
            Observable.just<Either<T, T>>(Right(t))
        }
    }
        .switchMap { it }
    union.add(o.subscribe { sub.onNext(it) })
    // Only caller-pushed values are written back, so values coming from get never loop into set.
    union.add(sub.filter { it is Left }
        .map {
            when (it) {
                is Left -> it.value
                is Right -> it.value
            }
        }
        .subscribe {
            set(it)
        })
    return sub to union
}

/**
 * Replaces the LoginEmail step in a forked prelude. The login lambda is posted to the main looper,
 * and success is reported at once without waiting for it to run.
 */
internal fun AuthContextPrelude.loginEmail(login: Context.() -> Unit): AuthContextPrelude {
    return inheritPrelude { fork, _ ->
        fork {
            swizzle(LoginEmail, SerializableStepProcessFunc { _, _: Unit, android: Context, callback ->
                mainLooperRunner {
                    login(android)
                }
                callback(Right(Unit))
                // Nothing stays running after the callback, so an already-disposed handle is
                // returned.
                getDisposed()
            })
        }
    }
}

/**
 * Replaces the LoginIntent step. The Single's Intent is reported as a Right and its error as a
 * Left, and the returned dispose reference cancels the subscription when the step is cancelled.
 */
internal fun AuthContextPrelude.loginIntent(login: Context.(Boolean) -> Single<Intent>): AuthContextPrelude {
    return inheritPrelude { fork, _ ->
        fork {
            swizzle(LoginIntent, SerializableStepProcessFunc { _, isSignup: Boolean, android: Context, callback ->
                val disposable = login(android, isSignup)
                    .subscribe({
                        callback(Right(it))
                    }, {
                        callback(Left(it))
                    })
                disposable::dispose
            })
        }
    }
}
