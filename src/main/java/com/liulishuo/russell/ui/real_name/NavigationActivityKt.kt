/*
 * Helpers for the real-name and bind-mobile flow: property delegates over Fragment argument
 * Bundles, conversions between Bundles, pairs and immutable maps, and nested Either values for
 * auth choices. verifyMobileToIntent chooses the screen for a verify-mobile challenge and records
 * tracker fields along the way. bindMobileResultProcessor and the swizzle helpers wrap the
 * BindMobileIntentTransformer step, either tagging its output intent or replacing it with a
 * Single-based implementation. Per-user "skipped" flags are kept in a private SharedPreferences
 * file.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorOps
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.RealName
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.Swizzle
import com.liulishuo.russell.SerializableStepProcessFunc
import com.liulishuo.russell.VerifyMobileApi
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.inheritPrelude
import com.liulishuo.russell.swizzle
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.RussellTracker
import com.liulishuo.russell.ui.TrackerImpl
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.category
import com.liulishuo.russell.ui.currentStatus
import com.liulishuo.russell.ui.source
import com.liulishuo.russell.ui.phone_auth.ali.AliLoginPhoneInfo
import com.liulishuo.russell.ui.phone_auth.ali.tracker as phoneAuthTracker
import com.liulishuo.russell.ui.phone_auth.ali.asIntent
import io.reactivex.Single
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.immutableMapOf
import java.math.BigInteger
import java.security.MessageDigest
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

private const val alreadySentMobileKey = "alreadySentMobile"
/**
 * Extra set to true on intents produced by bindMobileResultProcessor.
 */
internal const val loginFinishKey = "loginFinish"
internal const val realNameFinishKey = "realNameFinish"
internal const val reloginKey = "relogin"

/**
 * Delegate that reads a Bundle value with getString and writes it with putString.
 */
val stringArguments: Arguments<String> =
    Arguments<String>({ getString(it) }, { k, s -> putString(k, s) })

/**
 * Like stringArguments, but a missing key reads as false.
 */
internal val booleanArguments: DefaultArguments<Boolean> =
    DefaultArguments<Boolean>(false, { k, default -> getBoolean(k, default) }, { k, value -> putBoolean(k, value) })

/**
 * Stored in the Fragment's arguments through stringArguments, so it is null until something writes
 * it.
 */
var Fragment.usingMobile: String? by stringArguments

internal var Fragment.popConfirmed: Boolean by booleanArguments

/**
 * The extra is keyed by AuthenticationResult's canonical class name; a missing extra, or one that
 * is not a Map, gives null.
 */
internal fun Intent.authenticationResultFrom(): AuthenticationResult? =
    (getSerializableExtra(AuthenticationResult::class.java.canonicalName) as? Map<String, String>)
        ?.let { AuthenticationResult(it) }

/**
 * Maps known login-method names to their id strings, for example "qq" gives "2" and "mobile" gives
 * "0"; any other string is returned unchanged.
 */
internal val String.platformId: String
    get() = when (this) {
        "wechat" -> "1"
        "qq" -> "2"
        "weibo" -> "3"
        "huawei" -> "4"
        "password" -> "5"
        "one_tap" -> "6"
        "mobile" -> "0"
        else -> this
    }

/**
 * Passes the property's name as the key and the mapped current value to receiver.
 */
private fun <A, P> putMappedPropertyImpl(
    receiver: (String, P) -> Unit,
    property: KProperty0<A>,
    mapper: (A) -> P
) { receiver(property.name, mapper(property.get())) }

private fun <P> putPropertyImpl(
    receiver: (String, P) -> Unit,
    property: KProperty0<P>
) = putMappedPropertyImpl(receiver, property, { it })

/**
 * Reads the property, applies block, then writes the result back.
 */
fun <R> KMutableProperty0<R>.update(block: (R) -> R) = set(block(get()))

internal fun MaybeAuthenticationResult.VerifyMobile.verifyMobileToIntent(
    context: Context,
    from: String
): Intent = run {
    // A one-tap challenge whose params are AliLoginPhoneInfo goes to the phone-auth screen; every
    // other case goes to a new real-name session screen.
    val intent = when (challengeType) {
        "ONETAP_VERIFY_MOBILE" -> {
            val params =
                challengeParams as? AliLoginPhoneInfo
            if (params != null) {
                // Resets the phone-auth tracker status before the one-tap screen starts; the
                // session is attached so that screen can continue the verification.
                phoneAuthTracker.currentStatus = "0"
                params
                    .asIntent(
                        context,
                        "realNamePhoneAuthUI",
                        from
                    )
                    .putExtra(
                        "verifyMobileSession",
                        session
                    )
            } else {
                // A one-tap challenge without usable params falls back to the plain real-name
                // session and is tracked with its own source value.
                tracker.source = "8"
                NavigationActivity.Intents.newSessionIntent(
                    null,
                    session,
                    RealNameUI.ofRealName(false),
                    from,
                    context
                )
            }
        }
        else -> {
            val chanllengeInfo =
                VerifyMobileApi.VerifyMobile.ChallengeInfo(
                    challengeInfo
                )
            // A true flag gives source "0"; false or null gives "1".
            if (chanllengeInfo.isNewRegister == true) {
                tracker.source = "0"
            } else {
                tracker.source = "1"
            }

            NavigationActivity.Intents.newSessionIntent(
                null,
                session,
                RealNameUI.ofRealName(false),
                from,
                context
            )
        }
    }
    // Back navigation is enabled only when there is a default user to return to.
    intent.putExtra(
        "rs_key_defaultUser",
        defaultUser
    ).putExtra("rs_key_backEnabled", defaultUser != null)
}

/**
 * The category is set on the inner tracker before it is wrapped.
 */
internal val tracker: EnvTracker =
    RussellTracker.wrap(
        TrackerImpl().apply { category = "russell_sdk_user_authentication" }
    )

private inline fun <P> buildBundle(
    source: P,
    block: Bundle.(P) -> Unit
): Bundle = Bundle().apply { block(source) }

internal fun <P> mapToBundle(
    map: Map<String, P>,
    block: Bundle.(Map.Entry<String, P>) -> Unit
): Bundle = buildBundle(map) { for (entry in map) block(entry) }

/**
 * Stores the pair under the fixed keys "first" and "second"; bundleToPair reads the same keys.
 */
internal fun pairToBundle(pair: Pair<Parcelable, Long>): Bundle = Bundle().apply {
    putParcelable("first", pair.first)
    putLong("second", pair.second)
}

/**
 * Gives null when "first" is absent; a missing "second" reads as -1.
 */
internal fun <P : Parcelable> bundleToPair(bundle: Bundle): Pair<P, Long>? = bundle.getParcelable<P>("first")?.let({ first ->
    first to bundle.getLong("second", -1)
})

internal inline fun <P> bundleToImmutableMap(
    bundle: Bundle,
    mapper: Bundle.(String) -> P?
): ImmutableMap<String, P> {
    // The map is persistent, so each put returns a new map that must be reassigned.
    var map = immutableMapOf<String, P>()
    for (key in bundle.keySet()) {
        // Keys for which the mapper returns null are left out of the result.
        bundle.mapper(key)?.let { map = map.put(key, it) ?: map }
    }
    return map
}

private fun wrapAuthResult(result: AuthenticationResult): Either<BindMobileResult, AuthenticationResult> =
    Right(result)

private fun wrapBindMobileResult(
    resultType: RealName.Status,
    pendingCode: String
): Either<BindMobileResult, AuthenticationResult> =
    Left(BindMobileResult(resultType, pendingCode))

/**
 * Encodes one of three choices as nested Either: Left is a session, Right(Left) is verify-mobile,
 * Right(Right) is an SMS response.
 */
internal fun wrapSession(session: BindMobileSession):
    Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Left(session)

internal fun wrapVerifyMobile(verifyMobile: VerifyMobileWithoutCode):
    Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Right(Left(verifyMobile))

internal fun wrapRespondSms(respondSms: RespondSMSWithoutCode):
    Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Right(Right(respondSms))

/**
 * Unwraps the nested Either from the wrap helpers and calls the single matching handler.
 */
private fun <T> Either<
    BindMobileSession,
    Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>
    >.foldAuthChoice(
    createSession: (BindMobileSession) -> T,
    verifyMobile: (VerifyMobileWithoutCode) -> T,
    respondSms: (RespondSMSWithoutCode) -> T
): T = when (this) {
    is Left -> createSession(value)
    is Right -> when (val choice = value) {
        is Left -> verifyMobile(choice.value)
        is Right -> respondSms(choice.value)
    }
}

/**
 * Bundle delegate for any Parcelable type, using getParcelable and putParcelable.
 */
fun <P : Parcelable> parcelableArguments(): Arguments<P> =
    Arguments<P>({ getParcelable<P>(it) }, { k, p -> putParcelable(k, p) })

// Runs the bind-mobile step and marks the produced intent as a finished login.
internal val bindMobileResultProcessor:
    (ProcessorSuccess<BindMobileResult>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit) -> () -> Unit =
    ProcessorOps.identity(BindMobileIntentTransformer).let { processor ->
        { success: ProcessorSuccess<BindMobileResult>,
          context: AuthContext,
          android: Context,
          callback: (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit ->
            val disposable = CompositeDisposable()
            // Results that arrive after the composite has been disposed are dropped instead of
            // reaching callback.
            disposable.add(processor(success, context, android) { inner ->
                if (!disposable.isDisposed) {
                    // Only a success is changed: its intent gets loginFinishKey set to true, and
                    // failures pass through as they are.
                    val result: Either<Throwable, ProcessorSuccess<Intent>> = try {
                        when (inner) {
                            is Right -> Right(inner.value.withResult(inner.value.result.putExtra(loginFinishKey, true)))
                            is Left -> inner
                        }
                    } catch (e: Throwable) {
                        // An exception thrown while tagging the intent is reported as a failure
                        // rather than escaping the callback.
                        Left(e)
                    }
                    callback(result)
                }
            })
            // The composite is returned as the cancel handle; disposing it silences any later
            // results.
            disposable
        }
    }

internal fun String.asRussellJwt(): RussellJWT = RussellJWT(this)

// Buckets this string with the salt via MD5; true when the bucket falls below the given fraction.
internal fun String.isHashBucketEnabled(salt: String, probability: Float): Boolean = try {
    // The digest covers this string followed by the salt in UTF-8, so the same string and salt
    // always land in the same bucket.
    val digest = MessageDigest.getInstance("MD5").run {
        update((this@isHashBucketEnabled + salt).toByteArray(Charsets.UTF_8))
        digest()
    }
    // BigInteger reads the digest as signed, but mod always gives a value in [0, Int.MAX_VALUE).
    // With probability 0.5 the check passes when that value is below about 1.07e9, and probability
    // 0 never passes.
    BigInteger(digest).mod(BigInteger.valueOf(Int.MAX_VALUE.toLong())).toInt() < probability * Int.MAX_VALUE
} catch (e: Throwable) {
    // Any failure while hashing counts as not enabled.
    false
}

private const val prefsNameSkipped = "Russell.RealName.Skipped"

/**
 * One boolean per user id is kept in a private preferences file.
 */
private val Context.resolvePreferences: SharedPreferences
    get() = getSharedPreferences(prefsNameSkipped, Context.MODE_PRIVATE)

/**
 * Ids that were never set read as false.
 */
internal fun Context.isUserSkipped(id: String): Boolean =
    resolvePreferences.getBoolean(id, false)

/**
 * apply writes in the background, so the call does not wait for the disk.
 */
internal fun Context.setUserSkipped(id: String, skipped: Boolean = true) =
    resolvePreferences.edit().putBoolean(id, skipped).apply()

/**
 * Replaces the BindMobileIntentTransformer step. The Single's success becomes Right and its error
 * becomes Left, and the returned function disposes the subscription.
 */
internal fun Swizzle.swizzleBindMobileResult(
    intent: (Context, BindMobileResult) -> Single<Intent>
): () -> Unit = swizzle(BindMobileIntentTransformer, SerializableStepProcessFunc { _, input: BindMobileResult, android: Context, callback ->
    val disposable = intent(android, input).subscribe({ callback(Right(it)) }, { callback(Left(it)) })
    disposable::dispose
})

/**
 * Gives a prelude that, when forked, installs swizzleBindMobileResult with the given intent
 * factory.
 */
internal infix fun AuthContextPrelude.inbindMobileResultTo(
    intent: (Context, BindMobileResult) -> Single<Intent>
): AuthContextPrelude = inheritPrelude { fork, _ -> fork { swizzleBindMobileResult(intent) } }
