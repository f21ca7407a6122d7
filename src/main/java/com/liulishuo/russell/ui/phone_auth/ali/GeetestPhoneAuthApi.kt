/*
 * Runs one-tap phone-number sign-in as Rx singles. A pre-check requires an ARM ABI, a cached
 * server config can switch the feature off or set a time budget, and the masked phone number is
 * then fetched under a deadline. The result becomes an Intent for PhoneAuthActivity; on failure
 * asIntent falls back to a fresh login flow and then to a navigation intent. measuring and
 * measured start their clock at subscription and report duration and outcome through the shared
 * tracker. serializer funnels submitted singles through one subject so they run one after another.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.RussellTracker
import com.liulishuo.russell.ui.TrackerImpl
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.LoginIntent
import com.liulishuo.russell.ui.category
import com.liulishuo.russell.ui.provider
import com.liulishuo.russell.ui.targetStatus
import com.liulishuo.russell.ui.type
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared by every tracking call in this file; category, type and provider are set on the
 * TrackerImpl before it is wrapped.
 */
val tracker: EnvTracker = RussellTracker.wrap(
    TrackerImpl().apply {
        category = "russell_sdk"
        type = "0"
        provider = "1"
    }
)

/**
 * Returns null when nothing is cached or the cached entry is five minutes old or older; for
 * example, an entry stored 240000 ms ago is under 300000 and yields an intent, but one stored
 * 360000 ms ago does not.
 */
fun Context.phoneAuthIntent(ui: String, platform: String): Intent? {
    return LoginPhoneInfoStore.cache.subject.value
        ?.takeIf { System.currentTimeMillis() - it.time(TimeUnit.MILLISECONDS) < 5 * 60 * 1000 }
        ?.value()
        ?.let { AliLoginPhoneInfo(it).asIntent(this, ui, platform) }
}

/**
 * Until deadline emits, the source runs with no limit; once it emits a budget in ms counted from
 * subscription, the source is re-observed with only the remaining time, e.g. a budget of 3000
 * arriving 1000 ms in leaves a 2000 ms timeout.
 */
fun <T> Single<T>.timeoutMS(deadline: Single<Long>): Single<T> {
    // shared source, so switching to the deadline-bound subscription does not restart it
    val local = this
        .toFlowable()
        .replay(1)
        .refCount(100, TimeUnit.MILLISECONDS)

    // Deferred so that start is taken at each subscription, not when timeoutMS is called.
    return Single.defer {
        val start = System.currentTimeMillis()
        deadline.toFlowable()
            .map<Either<Unit, Long>> { Right(it) }
            .startWith(Left(Unit))
            .switchMap {
                when (it) {
                    is Left -> {
                        local
                    }
                    is Right -> {
                        val now = System.currentTimeMillis()
                        val timeout = start + it.value
                        // If the budget is already used up, for example 3000 arriving 3500 ms in,
                        // the result fails at once with TimeoutException.
                        if (timeout > now) {
                            local.timeout(timeout - now, TimeUnit.MILLISECONDS)
                        } else {
                            Flowable.error<T>(TimeoutException())
                        }
                    }
                }
            }
            .firstOrError()
    }
}

/**
 * True only when the active network is connected and of Wi-Fi type; a missing service, no active
 * network, or any thrown exception gives false.
 */
fun Context.isWifiEnabled(): Boolean {
    val result: Either<Throwable, Boolean> = try {
        Right(
            (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.activeNetworkInfo
                ?.takeIf(NetworkInfo::isConnected)
                ?.let { it.type == ConnectivityManager.TYPE_WIFI }
                ?: false
        )
    } catch (e: Throwable) {
        Left(e)
    }
    return when (result) {
        is Left -> false
        is Right -> result.value
    }
}

/**
 * Adds 1000 ms to the budget when Wi-Fi is on at the moment the value arrives, so 4000 becomes
 * 5000.
 */
fun Single<Long>.withWifiExtensionMS(android: Context): Single<Long> {
    return map {
        if (android.isWifiEnabled()) {
            it + 1_000
        } else {
            it
        }
    }
}

/**
 * Reports one consume_backend_service event per subscription: state 1 or 0 on success or error, or
 * state 0 with a timeout flag if disposed first. completed stops the dispose path from reporting a
 * second time after a result.
 */
fun Single<AliOneTapConfig>.measured(): Single<AliOneTapConfig> = measuring { single, consume ->
    val completed = AtomicBoolean(false)

    single
        .doOnEvent { _, error ->
            completed.set(true)
            tracker.action(
                "consume_backend_service",
                mapOf(
                    "duration" to consume().toString(),
                    "state" to if (error == null) "1" else "0"
                )
            )
        }
        .doOnDispose {
            if (!completed.get()) {
                tracker.action(
                    "consume_backend_service",
                    mapOf(
                        "duration" to consume().toString(),
                        "state" to "0",
                        "timeout" to "true"
                    )
                )
            }
        }
}

/**
 * Process-wide, so every oneTapConfig call shares the same cached config.
 */
val oneTapConfigCache: SingleCache<AliOneTapConfig> = SingleCache()

/**
 * Reuses the cached config for up to 3_600_000 ms and otherwise fetches and measures a new one;
 * only the second component of the cached pair is passed on.
 */
fun RxJava2Api.oneTapConfig() = { context: Context ->
    oneTapConfigCache
        .cacheOr(3_600_000L, toSingle(AliOneTapConfig, Unit, context).measured())
        .map { (_, v) -> v }
}

/**
 * A true value completes; a false value fails with AliOneTapDisabled.
 */
fun Single<Boolean>.enabled(): Completable = flatMapCompletable {
    if (it) {
        Completable.complete()
    } else {
        Completable.error(AliOneTapDisabled())
    }
}

/**
 * cache() makes the config request run once even though it is read twice. A null enable counts as
 * enabled and a null timeoutMs becomes 4000. The whole chain is limited to 4000 ms, and any
 * failure other than AliOneTapDisabled, including that timeout, gives 4000 instead.
 */
fun Single<AliOneTapConfig>.enabledTimeout(): Single<Long> = cache().run {
    map { it.enable != false }
        .enabled()
        .andThen(map { it.timeoutMs?.toLong() ?: 4000L })
}
    .timeout(4000, TimeUnit.MILLISECONDS)
    .onErrorResumeNext { e: Throwable ->
        if (e is AliOneTapDisabled) Single.error<Long>(e) else Single.just(4000L)
    }

/**
 * Like enabledTimeout, but with no enable check; any error, including the 4000 ms timeout, gives
 * the 4000 default.
 */
fun Single<AliOneTapConfig>.timeoutOnly(): Single<Long> = map { it.timeoutMs?.toLong() ?: 4000L }
    .timeout(4000, TimeUnit.MILLISECONDS)
    .onErrorReturn { 4000L }

/**
 * The object expression joins this API with RxJava2ApiOps so that members of both resolve inside
 * the block. After the pre-check, the phone info is loaded under a config-based timeout. On
 * failure a detached background load with a 10000 ms limit is started and retried once after a
 * one-second delay; its result is ignored.
 */
fun RxJava2Api.`aliOneTapLoginWithDelay`(): (Context) -> Single<LoginPhoneInfo> = { context: Context ->
    with(object : RxJava2Api by this@aliOneTapLoginWithDelay, RxJava2ApiOps {}) {
        context.aliOneTapLoginPreCheck()
            .flatMap {
                LoginPhoneInfoStore.loginInfoWithTTLMS(context)
                    .timeoutWithOneTapConfig(context)
                    .doOnError {
                        // retry once in the background with tracing enabled
                        LoginPhoneInfoStore.loginInfoWithTTLMS(
                            context = context,
                            timeoutMS = 10000,
                            tracker = tracker.chain(TrackerImpl().apply { targetStatus = "true" })
                        )
                            .retryWhen { it.take(1).delay(1, TimeUnit.SECONDS) }
                            .subscribe { _, _ -> }
                    }
            }
    }
}

/**
 * Deferred so that each subscription takes its own timestamp; consume returns the ms elapsed at
 * the moment it is called.
 */
fun <T> Single<T>.measuring(block: (Single<T>, () -> Long) -> Single<T>): Single<T> {
    return Single.defer {
        val timestamp = System.currentTimeMillis()
        block(this) {
            System.currentTimeMillis() - timestamp
        }
    }
}

/**
 * On API 21 and up, every supported ABI is checked, and on older devices only CPU_ABI and
 * CPU_ABI2. For example, x86_64 plus arm64-v8a passes because one listed ABI matches.
 */
fun isArmSupported(): Boolean {
    return (
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_ABIS.toSet()
        } else {
            setOf(Build.CPU_ABI, Build.CPU_ABI2)
        }
        ).intersect(setOf("armeabi", "armeabi-v7a", "arm64-v8a")).isNotEmpty()
}

/**
 * Tracks initialize_sdk on subscribe, then initialize_success or initialize_failed with the
 * elapsed time; a non-ARM device fails with GeetestAuth4GAuthNotSupportedException.
 */
fun Context.aliOneTapLoginPreCheck(): Single<Unit> =
    Single.fromCallable(::isArmSupported)
        .doOnSubscribe {
            tracker.action("initialize_sdk")
        }
        .flatMap {
            if (it) {
                Single.just(Unit)
            } else {
                Single.error<Unit>(GeetestAuth4GAuthNotSupportedException() as Throwable)
            }
        }
        .measured { _, error, consume ->
            tracker.action(
                if (error == null) "initialize_success" else "initialize_failed",
                mapOf(
                    "duration" to consume.toString()
                )
            )
        }

/**
 * Waits until deadline completes. The config branch never emits when enabled, so it can only end
 * the wait early by failing, with AliOneTapDisabled or any config error. The lookup retries every
 * 100 ms with no limit. startWith(Left) ensures withLatestFrom always has a value, so the deadline
 * signal is never dropped: if no info has arrived yet, the result is TimeoutException, otherwise
 * it is the latest info. Info that arrives early is still held until the deadline.
 */
fun RxJava2Api.`aliOneTapLoginIndefinitely`(): (Context, Completable) -> Single<LoginPhoneInfo> =
    { context: Context, deadline: Completable ->
        context.aliOneTapLoginPreCheck()
            .flatMap {
                deadline.toSingleDefault(Unit)
                    .mergeWith(
                        oneTapConfig().invoke(context)
                            .map { it.enable != false }
                            .enabled()
                            .andThen(Single.never<Unit>())
                    )
                    .withLatestFrom(
                        LoginPhoneInfoStore.loginInfoWithTTLMS(context)
                            .retryWhen { it.delay(100, TimeUnit.MILLISECONDS) }
                            .toFlowable()
                            .map<Either<Unit, LoginPhoneInfo>> { Right(it) }
                            .startWith(Left(Unit)),
                        BiFunction<Unit, Either<Unit, LoginPhoneInfo>, Either<Unit, LoginPhoneInfo>> { _, v -> v }
                    )
                    .firstOrError()
                    .flatMap {
                        when (it) {
                            is Left -> {
                                Single.error<LoginPhoneInfo>(TimeoutException())
                            }
                            is Right -> {
                                Single.just(it.value)
                            }
                        }
                    }
            }
    }

/**
 * The EULA extra is a two-element list, protocol name first and then URL.
 */
fun AliLoginPhoneInfo.asIntent(context: Context, ui: String, platform: String?): Intent {
    return Intent(context, PhoneAuthActivity::class.java)
        .putExtra(PhoneAuthActivity.Key.maskedPhoneNumberKey, phoneNumber)
        .putExtra(PhoneAuthActivity.Key.ispNameKey, vendor)
        .putStringArrayListExtra(
            PhoneAuthActivity.Key.ispEulaKey,
            ArrayList(listOf(protocolName, protocolUrl))
        )
        .putExtra(PhoneAuthActivity.Key.uiKey, ui)
        .putExtra(PhoneAuthActivity.Key.platformKey, platform)
}

/**
 * A successful lookup becomes a one-tap intent. Any error starts a fresh login flow, and disposing
 * cancels that flow. If it also fails, the default navigation intent is returned. The final
 * observeOn delivers the result on the main thread whichever branch produced it.
 */
fun AuthContext.asIntent() = { request: Single<LoginPhoneInfo>, context: Context ->
    request
        .observeOn(AndroidSchedulers.mainThread())
        .map { AliLoginPhoneInfo(it).asIntent(context, ui = "loginPhoneAuthUI", platform = "one_tap") }
        .onErrorResumeNext {
            // fall back to a fresh login flow
            Single.create<Intent> { emitter ->
                val cancellable = LoginIntent.startFresh(false, context) {
                    // Nothing is delivered once the subscriber has gone, and tryOnError does not
                    // raise an error after disposal.
                    if (!emitter.isDisposed) {
                        when (it) {
                            is Left -> emitter.tryOnError(it.value)
                            is Right -> emitter.onSuccess(it.value.result)
                        }
                    }
                }

                emitter.setCancellable { cancellable() }
            }
        }
        .onErrorReturn { Login.behavior.createNavigationIntent(context, false) }
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * block runs once per subscription with either the item or the error and the ms since
 * subscription; it is not called if the single is disposed before finishing.
 */
fun <T> Single<T>.measured(block: (T?, Throwable?, Long) -> Unit): Single<T> {
    return measuring { single, consume ->
        single
            .doOnEvent { item, error ->
                block(item, error, consume())
            }
    }
}

/**
 * count holds the number of submitted singles not yet finished. concatMap runs them strictly in
 * order, and materialize keeps an error from ending the shared stream. autoConnect(1) connects on
 * the first serialize subscription and stores the connection so that dispose can cut it.
 */
fun <T> serializer(): RxSerializer<T> {
    val count = AtomicInteger()
    val sink = BehaviorSubject.create<Single<T>>()
    val disposable = CompositeDisposable()
    val multicast = sink
        .toFlowable(BackpressureStrategy.BUFFER)
        .concatMap { it.materialize().toFlowable().doOnTerminate { count.decrementAndGet() } }
        .publish()
        .autoConnect(1) { disposable.add(it) }

    return object : RxSerializer<T>, Disposable {
        /**
         * Each caller receives the first result the queue emits after it subscribes, which is not
         * necessarily the result of its own single.
         */
        override fun serialize(single: Single<T>, unconditionally: Boolean): Single<T> =
            multicast
                .dematerialize<T> { it }
                .firstOrError()
                .doOnSubscribe {
                    if (unconditionally) {
                        count.incrementAndGet()
                    }

                    // Without unconditionally, the single is queued only when nothing is pending
                    // (count moves from 0 to 1). Otherwise the caller waits on the pending run: if
                    // A is running and B subscribes, B's single is dropped and B gets A's result.
                    if (unconditionally || count.compareAndSet(0, 1)) {
                        sink.onNext(single)
                    }
                }

        override fun dispose() = disposable.dispose()

        override fun isDisposed(): Boolean = disposable.isDisposed
    }
}

/** The server's one-tap config turns one-tap sign-in off. */
class AliOneTapDisabled : RuntimeException("one-tap sign-in is disabled")

/** One-tap sign-in runs only on ARM devices. */
class GeetestAuth4GAuthNotSupportedException : RuntimeException("one-tap sign-in is not supported on this device")
