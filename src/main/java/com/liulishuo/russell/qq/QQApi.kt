package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.InitiateOAuthImplicitWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorOps
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.plusAssign
import com.liulishuo.russell.mapInput
import com.liulishuo.russell.then
import com.liulishuo.russell.withProvider
import com.tencent.tauth.Tencent

/**
 * Signs in with the QQ client (once CheckQQSDK finds it), then yields the step that logs in to the
 * account server with the QQ token.
 */
fun qqApi(tencent: Tencent): Processor<QQAuthorize, Processor<QQNetworkInput, MaybeAuthenticationResult>> =
    ProcessorOps(CheckQQSDK.mapInput { authorize: QQAuthorize -> tencent to authorize } then QQLogin.mapInput { authorize: QQAuthorize -> tencent to authorize })
        .andThen { _, resp ->
          qqOAuthImplicit.mapInput { input: QQNetworkInput ->
            InitiateOAuthImplicitWithoutProvider(input.appId, resp.accessToken, resp.openId, input.isSignup)
          }
        }

/**
 * Attaches the QQ provider, initiates the implicit OAuth login and narrows its response.
 */
val qqOAuthImplicit: Processor<InitiateOAuthImplicitWithoutProvider, MaybeAuthenticationResult> =
    ProcessorOps.andThen(InitiateOAuthImplicit.mapInput { it: InitiateOAuthImplicitWithoutProvider -> it.withProvider("QQ") }, AuthResponseNarrowing)

/**
 * Starts QQ sign-in from the input's activity and waits for the answer that reaches
 * RussellQQUIListener.
 */
object QQLogin : StepProcessor<Pair<Tencent, QQAuthorize>, QQAuthResp>() {
  object Descriptor : com.liulishuo.russell.Descriptor

  override val descriptor: Descriptor = Descriptor

  override fun AuthContext.invoke(input: Pair<Tencent, QQAuthorize>, android: Context, callback: (Either<Throwable, QQAuthResp>) -> Unit): () -> Unit {
    val (tencent, authorize) = input
    val disposable = CompositeDisposable()
    // An answer left from an earlier sign-in is not this one's.
    RussellQQUIListener.authResult.value = null
    // This subscribes before login starts, so an answer delivered during login is not missed. The
    // first non-null answer is taken, then the subscription is dropped.
    disposable += RussellQQUIListener.authResult.asSignal().subscribe { either ->
      if (either != null && !disposable.isDisposed) {
        callback(either)
        disposable()
        // A consumed answer is cleared, so the next sign-in never takes it as its own.
        RussellQQUIListener.authResult.value = null
      }
    }
    try {
      // requireActivity throws when the fragment is detached, and the catch below turns that into
      // a Left.
      val activity = when (val from = authorize.input) {
        is QQAuthorize.Input.ActivityInput -> from.activity
        is QQAuthorize.Input.FragmentInput -> from.fragment.requireActivity()
      }
      tencent.login(activity, authorize.scope, RussellQQUIListener)
    } catch (e: Exception) {
      callback(Left(e))
      // This stops listening, so a late answer cannot call back a second time.
      disposable()
    }
    // Disposing only stops listening; a QQ sign-in already started goes on.
    return disposable
  }
}
