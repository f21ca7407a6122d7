/*
 * Drives third-party sign-in as a lifecycle observer. Clicks passed to bindClicks are forwarded
 * into clicksSubject, and the stream built in init turns each click into a Huawei auth result,
 * tracks it under "huawei" and hands it to consume. Each resume records the "login_number" page,
 * merges the WeChat, QQ and Weibo auth streams with per-provider tracking, and consumes them into
 * a container exposed as Login.currentDisposable, which the next pause disposes. Destroy swaps in
 * a fresh untilDestroyed container.
 */
package com.liulishuo.russell.ui.real_name

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlin.Pair
import kotlin.Unit
import kotlin.properties.Delegates

class LoginInvokeLambda13 internal constructor(internal val outer: LoginInvokeLambda2Outer) : Login.Companion.InstanceLifecycleObserver {
    val clicksSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()
    override fun bindClicks(clicks: Observable<Unit>) {
        untilDestroyed.d(clicks.subscribe(clicksSubject::onNext))
    }

    val self: LoginInvokeLambda13 = this

    /**
     * Every assignment disposes the previous container through the delegate, so onDestroy cancels
     * whatever the old one held and leaves an empty replacement.
     */
    var untilDestroyed: CompositeDisposable by Delegates.observable(CompositeDisposable()) { _, old, _ -> old.dispose() }
    var lifecycleDisposable: CompositeDisposable? = null
    /**
     * Reuses lifecycleDisposable while it exists and is not disposed, otherwise creates one and
     * stores it, so the first access after onPause yields a new container.
     */
    val orCreateLifecycleDisposable: CompositeDisposable
            get() = lifecycleDisposable?.takeIf { d -> !d.isDisposed } ?: CompositeDisposable().also { lifecycleDisposable = it }

    init {
        val fill = LoginInvokeLambda13_2(this)
        // switchMap drops the previous click's inner stream when a new click arrives.
        clicksSubject.switchMap(LoginInvokeLambda13_3(fill, this))
            .asAuthResult()
            .trackAuthResult("huawei")
            .map(LoginInvokeLambda13_4(fill, this))
            .consume()
    }

    fun <T> Observable<T>.trackAuthResult(key: String): Observable<T> =
        doOnNext(LoginInvokeLambda13_5<T>(this@LoginInvokeLambda13, key))
            .doOnError(LoginInvokeLambda13_6<T>(this@LoginInvokeLambda13, key))

    fun <T> Single<T>.trackLoginResult(key: String): Single<T> =
        doOnSuccess(LoginInvokeLambda13_7(this@LoginInvokeLambda13, key))
            .r(LoginInvokeLambda13_8(this@LoginInvokeLambda13, key))

    fun Observable<Pair<Single<MaybeAuthenticationResult>, Login.NextType>>.consume(): Disposable {
        val env = LoginInvokeLambda13_9(this@LoginInvokeLambda13)
        val flowable = toFlowable(BackpressureStrategy.DROP).f(AndroidSchedulers.mainThread())
            .c(LoginInvokeLambda13_10(this@LoginInvokeLambda13, this))
            .d(LoginInvokeLambda13_11(env, this@LoginInvokeLambda13, this))
        val behavior = Login.behavior
        return flowable.g(LoginInvokeLambda13_12(behavior, flowable, this@LoginInvokeLambda13, this)).aPO()
            .subscribe(LoginInvokeLambda13_13(this@LoginInvokeLambda13, this))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        lifecycleDisposable?.dispose()
        // Nulling the field makes the next onResume build a fresh container through
        // orCreateLifecycleDisposable.
        lifecycleDisposable = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val fill = LoginInvokeLambda13_14(this)
        outer.fragment.tracker.page("login_number")
        // Cleared first and set again at the end, after the merged subscription is attached.
        Login.currentDisposable = null

        val wechatResumed = outer.api.wechatAuth().trackAuthResult("wechat").map(LoginInvokeLambda13_15(fill, this))
        val qqResumed = outer.api.qqAuth().trackAuthResult("qq").map(LoginInvokeLambda13_16(fill, this))
        val weiboResumed = outer.api.weiboAuth().trackAuthResult("weibo").map(LoginInvokeLambda13_17(fill, this))

        orCreateLifecycleDisposable.d(Observable.merge(wechatResumed, qqResumed, weiboResumed).consume())
        Login.currentDisposable = orCreateLifecycleDisposable
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        untilDestroyed = CompositeDisposable()
    }
}
