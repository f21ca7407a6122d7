/*
 * Wraps the OneLogin SDK's masked-phone lookup and token request as RxJava Singles, with tracking
 * events and timeouts, and drives one-tap login from a PhoneAuthActivity. requestPhoneInfo pairs
 * the masked number with the agreement URL, agreement name and vendor code chosen from the SIM
 * operator. getLoginToken turns the SDK's token callback into a TokenRet. login takes the first
 * token that passes verifyToken and runs the login flow. It then either returns the result intent
 * to the caller, or shows a toast and hands off to a fallback login screen.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.widget.Toast
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.geetest.onelogin.listener.SecurityPhoneListener
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.getLoginFlow
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.LoginIntent
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import org.json.JSONObject
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

/**
 * URL and display-name pairs for each carrier, picked by resolveCarrierInfo.
 */
const val CMCC_CONTRACT_URL = "https://wap.cmpassport.com/resources/html/contract.html"

const val CT_CONTRACT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"

const val CU_CONTRACT_URL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?"

const val CMCC_CONTRACT_NAME = "中国移动认证服务条款"

const val CT_CONTRACT_NAME = "天翼账号认证服务条款"

const val CU_CONTRACT_NAME = "联通统一认证服务条款"

// 以对象为Key，记录其首次被查询的时间戳，用于打点
private val firstShownTimes = WeakHashMap<Any, Long>()

/**
 * Returns the time this object was first queried, cached in a weak-keyed map so an entry goes away
 * once its key is garbage-collected. Keys match by equals/hashCode, so equal objects share one
 * timestamp, and every later call returns that first value.
 */
val Any.firstShownTime: Long
    get() {
        var s: Long? = firstShownTimes[this]
        if (s == null) {
            s = System.currentTimeMillis()
            firstShownTimes[this] = s!!
        }
        return s!!
    }

/**
 * Maps the operator code from OneLoginHelper to (agreement URL, agreement name, vendor code). Any
 * other or missing code falls back to the CM entry.
 */
private fun Context.resolveCarrierInfo(): Triple<String, String, String> =
        when (OneLoginHelper.with().getSimOperator(this)) {
            "CM" ->
                Triple(
                    CMCC_CONTRACT_URL,
                    CMCC_CONTRACT_NAME,
                    "CMCC"
                )
            "CT" ->
                Triple(
                    CT_CONTRACT_URL,
                    CT_CONTRACT_NAME,
                    "CTCC"
                )
            "CU" ->
                Triple(
                    CU_CONTRACT_URL,
                    CU_CONTRACT_NAME,
                    "CUCC"
                )
            else ->
                Triple(CMCC_CONTRACT_URL, CMCC_CONTRACT_NAME, "CMCC")

        }

/**
 * Emits the masked number with carrier agreement info, or a GeeTestPhoneAuthGetMaskedPhoneFailed
 * error, tracking start, success and failure with elapsed milliseconds. The timeout is processId
 * plus 100 ms, so 5000 gives 5100 ms, after which a TimeoutException is emitted instead.
 */
internal fun requestPhoneInfo(context: Context, tracker: EnvTracker, processId: Int): Single<LoginPhoneInfo> = Single
    .create<LoginPhoneInfo> { emitter ->
        tracker.action("pre_login")
        val s = System.currentTimeMillis()

        OneLoginHelper.with()
                .requestSecurityPhone(object : SecurityPhoneListener {
                    override fun onSuccess(obj: String?) {
                        val duration = System.currentTimeMillis() - s
                        tracker.action("pre_login_success", mapOf("duration" to duration.toString()))
                        // A callback arriving after the timeout or after unsubscribing finds the
                        // emitter disposed and emits nothing.
                        if (!emitter.isDisposed) {
                            if (obj != null) {
                                val loginPhoneInfo = LoginPhoneInfo()
                                val carrierInfo = context.resolveCarrierInfo()
                                loginPhoneInfo.phoneNumber = obj
                                loginPhoneInfo.protocolUrl = carrierInfo.first
                                loginPhoneInfo.protocolName = carrierInfo.second
                                loginPhoneInfo.vendor = carrierInfo.third
                                emitter.onSuccess(loginPhoneInfo)
                            } else {
                                emitter.onError(GeeTestPhoneAuthGetMaskedPhoneFailed(
                                        null, "null LoginPhoneInfo"))
                            }
                        }
                    }

                    override fun onFailed(ret: JSONObject?) {
                        val duration = System.currentTimeMillis() - s
                        // A null response is tracked as the text "null"; the error carries
                        // errorCode inside a TokenRet, plus the metadata string.
                        tracker.action("pre_login_failed",
                                mapOf("duration" to duration.toString(),
                                        "pre_login_failed_reason" to ret.toString()))
                        if (!emitter.isDisposed) {
                            val tetRet = TokenRet()
                            tetRet.code = ret?.optString("errorCode")
                            emitter.onError(GeeTestPhoneAuthGetMaskedPhoneFailed(
                                    tetRet,
                                    ret?.optString("metadata")))
                        }
                    }
                })
    }
    .timeout(processId.toLong() + 100, TimeUnit.MILLISECONDS)

/**
 * Emits a TokenRet with token, authcode and process id only when status is 200. Any other status,
 * a null response, or an exception while reading emits GeeTestPhoneAuthGetLoginTokenFailed. It
 * uses the same processId-plus-100 ms timeout as requestPhoneInfo.
 */
fun getLoginToken(processId: Int): Single<TokenRet> = Single
    .create<TokenRet> { emitter ->
        OneLoginHelper.with().requestToken(object : AbstractOneLoginListener() {
            override fun onResult(obj: JSONObject?) {
                try {
                    val token: String
                    // This local shadows the processId parameter; here it holds the process id
                    // string from the response.
                    val processId: String
                    val authCode: String
                    // optInt yields 0 when "status" is absent, so a non-null object without it
                    // takes the error branch; only a null object gives null.
                    val status = obj?.optInt("status") ?: null
                    when (status) {
                        200 ->
                            if (!emitter.isDisposed) {
                                token = obj!!.optString("token")
                                // getString throws when "process_id" is missing, and the catch
                                // below turns that into a token failure carrying the exception
                                // message.
                                processId = obj.getString("process_id")
                                authCode = obj.optString("authcode")

                                if (token != null) {
                                    val tokenRet = TokenRet()
                                    tokenRet.token = token
                                    tokenRet.authcode = authCode
                                    tokenRet.setProcessId(processId)
                                    emitter.onSuccess(tokenRet)
                                } else {
                                    emitter.onError(
                                            GeeTestPhoneAuthGetLoginTokenFailed(
                                                    null, "malformed TokenRet:[$obj]"))
                                }
                            }
                        else ->
                            if (!emitter.isDisposed) {
                                val tetRet = TokenRet()
                                tetRet.code = obj?.optString("errorCode")
                                emitter.onError(GeeTestPhoneAuthGetLoginTokenFailed(
                                        tetRet,
                                        obj?.optString("metadata")))
                            }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (!emitter.isDisposed) {
                        emitter.onError(GeeTestPhoneAuthGetLoginTokenFailed(
                                null, e.message))
                    }
                }
            }
        })
    }
    .timeout(processId.toLong() + 100, TimeUnit.MILLISECONDS)

/**
 * Appends text with a span covering exactly the appended range. Lollipop and later use the
 * platform overload; older versions set the span by hand.
 */
fun SpannableStringBuilder.rsAppend(text: CharSequence, what: Any, flags: Int): SpannableStringBuilder {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        return append(text, what, flags)
    } else {
        // Example: with length 4, appending "abc" sets the span from 4 to 7.
        val start = length
        append(text)
        setSpan(what, start, length, flags)
        return this
    }
}

/**
 * Drops pairs whose second value is null and narrows the type, keeping order, e.g.
 * [(a,1),(b,null)] becomes [(a,1)].
 */
internal fun <A, B> List<Pair<A, B?>>.nonNullValues(): List<Pair<A, B>> =
        mapNotNull {
            val first = it.first
            val second = it.second
            second?.let { Pair(first, it) }
        }

/**
 * Any error before the subscriber, including a token stream that ends with no token, is replaced
 * by the LoginIntent fallback wrapped in Left; success is Right. onError runs only if producing
 * the fallback itself fails, and by default it opens the Login screen and finishes. Disposing the
 * returned Disposable cancels the pending login.
 */
fun PhoneAuthActivity.login(
        token: PhoneAuthActivity.Delegate.TokenStream,
        onError: (PhoneAuthActivity, Throwable) -> Unit = { activity, _ ->
            val intent = Login.behavior
                    .createNavigationIntent(activity, false)
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            activity.startActivity(intent)
            activity.finish()
        }
): Disposable = token
    .flatMapTokens { verifyToken(it) }
    .firstOrError() // 用于保证登录只发生一次，重复的事件直接丢弃
    .observeOn(AndroidSchedulers.mainThread())
    .flatMap { toSingle(getLoginFlow, it, this) }
    .observeOn(AndroidSchedulers.mainThread())
    .map<Either<Intent, Intent>> { Right(it) }
    .onErrorResumeNext { _ ->
        toSingle(LoginIntent, false, this).map { Left(it) }
    }
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe({ either ->
        when (either) {
            is Left -> {
                // Left means login failed but a fallback intent exists, so the user is shown a
                // centered toast before the hand-off.
                val target = either.value
                Toast.makeText(this, R.string.rs_one_tap_default_error_message, Toast.LENGTH_SHORT)
                        .apply {
                            setGravity(Gravity.CENTER, 0, 0)
                            show()
                        }
                tracker.action("login_error", mapOf("login_platform" to "6"))
                // FLAG_ACTIVITY_FORWARD_RESULT makes the started activity reply to this activity's
                // caller, so finishing here does not drop the result.
                startActivity(target.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                finish()
            }
            is Right -> {
                val intent = either.value
                // Success returns the login-flow intent to the caller as RESULT_OK.
                tracker.action("login_succeed", mapOf("login_platform" to "6", "provider" to "1"))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }, { e ->
        Toast.makeText(this, R.string.rs_one_tap_default_error_message, Toast.LENGTH_SHORT)
                .apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
        }
        // This last-resort path tracks the same login_error event as the Left branch before
        // delegating to onError.
        tracker.action("login_error", mapOf("login_platform" to "6"))
        onError(this, e)
    })

// 仅当gate最近一次的值为true时才放行上游事件
fun <T> Flowable<T>.guardedBy(gate: Flowable<Boolean>): Flowable<T> =
        withLatestFrom<Boolean, Flowable<T>>(gate, BiFunction<T, Boolean, Flowable<T>> { t, b ->
            if (b) Flowable.just(t) else Flowable.never()
        }).switchMap { it }

/**
 * Removes at most one leading 《 and, separately, one trailing 》: "《A》" becomes "A", "《A" becomes
 * "A", and "《《A》》" becomes "《A》".
 */
fun String.removeAngularBrackets(): String {
    var temp: String = this
    if (temp.startsWith("《")) {
        temp = temp.substring(1)
    }
    if (temp.endsWith("》")) {
        temp = temp.substring(0, temp.length - 1)
    }
    return temp
}

