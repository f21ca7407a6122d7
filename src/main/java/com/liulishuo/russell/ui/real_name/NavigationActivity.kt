/*
 * Runs the phone-number part of sign-in and real-name checks in three modes picked by the "type"
 * extra: verifying a mobile for a session, binding a mobile to a token, and SMS login. Fragment
 * callbacks submit a number. requestVerificationCode builds a request Single and pushes it into
 * verificationCodeObserver, whose subscriber caches the reply per mobile in State with its start
 * time and then opens the code screen or a dialog. onCodeSubmitted finds that cached entry and
 * feeds the final call into resultObserver, which ends in onAuthSucceeded. Errors from both
 * pipelines go through onError. State is saved and restored across recreation.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.BindMobileCode
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.BindParams
import com.liulishuo.russell.InitGeetest
import com.liulishuo.russell.InitiateSms
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.RealName
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.Swizzle
import com.liulishuo.russell.VerifyMobileApi
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.bindMobileFlow
import com.liulishuo.russell.failure
import com.liulishuo.russell.getSmsWithGeetestBuilder
import com.liulishuo.russell.input
import com.liulishuo.russell.internalGetRootCause
import com.liulishuo.russell.success
import com.liulishuo.russell.api.rxjava2.toSingle
import com.liulishuo.russell.geetest.createGT3GeetestUtilsBind
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.qq.RussellQQUIListener
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.ProgressFragment
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.RussellTracker
import com.liulishuo.russell.ui.accountType
import com.liulishuo.russell.ui.getLoginFlow
import com.liulishuo.russell.ui.phone_auth.ali.phoneAuthIntent
import com.liulishuo.russell.ui.promptType
import com.liulishuo.russell.ui.stage
import com.liulishuo.russell.ui.reportFailure
import com.liulishuo.russell.ui.real_name.tracker as realNameTracker
import com.liulishuo.russell.weibo.WeiboHandlerStrategy
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.tencent.tauth.Tencent
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.immutableMapOf
import java.util.concurrent.Executor

/**
 * The AuthEnv delegate is the companion's authEnv, read when each instance is constructed. authEnv
 * is lateinit, so it must be assigned before the activity is created or construction throws. The
 * init block below registers geetest tracking through input, success and failure.
 */
class NavigationActivity : AppCompatActivity(),
  AuthEnv by authEnv,
  Swizzle by Swizzle.createEmpty(),
  RxJava2Api,
  RussellTrackable by RussellTrackable.create(realNameTracker),
  BindMobilePromptFragment.Callback,
  PhoneNumberFragment.Callback,
  RussellDialog.Callback,
  VerificationCodeFragment.Callback {

  companion object {
    const val RESULT_FAILURE = 1

    @JvmStatic
    lateinit var authEnv: AuthEnv

    /**
     * Handles every error that onError does not consume. It builds a NavigationErrorHandler for
     * the activity and error, then calls onBackPressed, whose canGoBack rules may ignore the call.
     * It is a var, so callers can replace it for all instances.
     */
    var errorHandler: (NavigationActivity, Throwable) -> Unit = { activity, throwable ->
      NavigationErrorHandler(activity, throwable)

      activity.onBackPressed()
    }

    @Suppress("UNCHECKED_CAST")
    fun parseAuthResult(data: Intent): AuthenticationResult? {
      // The extra is keyed by AuthenticationResult's canonical class name and read as a
      // serializable Map. The result is null when the extra is missing or is not a Map. The value
      // types inside the map are not checked by the cast.
      return (data.getSerializableExtra(AuthenticationResult::class.java.canonicalName) as? Map<String, Any?>)?.let {
        AuthenticationResult(it)
      }
    }
  }

  /**
   * Each builder sets the "type" extra that State.loadFromIntent reads. Without a "ui" extra,
   * startInitialFragment returns false and the activity finishes at once.
   */
  object Intents {

    /**
     * VERIFY_MOBILE mode. requestVerificationCode needs the session and reports an error without
     * it. A non-null token makes `network` attach it to requests.
     */
    fun newSessionIntent(
      token: String?,
      session: String,
      ui: RealNameUI,
      platform: String?,
      context: Context
    ): Intent {
      return Intent(context, NavigationActivity::class.java)
        .putExtra("type", Type.VERIFY_MOBILE)
        .putExtra("ui", ui)
        .putExtra("session", session)
        .putExtra("token", token)
        .putExtra("platform", platform)
    }

    /**
     * BIND_MOBILE mode. The token is required by requestVerificationCode and is also used by the
     * `network` override.
     */
    fun newTokenIntent(token: String, ui: RealNameUI, context: Context): Intent {
      return Intent(context, NavigationActivity::class.java)
        .putExtra("type", Type.BIND_MOBILE)
        .putExtra("ui", ui)
        .putExtra("token", token)
    }

    /**
     * Login mode. The ui extra is derived from login by RealNameUI.ofLogin. No token or session is
     * passed here.
     */
    fun newLoginIntent(context: Context, login: Login): Intent {
      return Intent(context, NavigationActivity::class.java)
        .putExtra("type", Type.login)
        .putExtra("ui", RealNameUI.ofLogin(login))
    }
  }

  /**
   * Each key is both the dialog's fragment tag and the key passed back to onButtonClick.
   */
  object Dialog {
    const val SHOULD_LOGIN_WITH_MOBILE = "shouldLoginWithMobile"
    const val FREELY_BOUND = "freelyBound"
    const val PLEASE_RETURN_TO_LOGIN = "pleaseReturnToLogin"
    const val VERIFICATION_GO_BACK_DELAY = "verificationGoBackDelay"
  }

  /**
   * Created in onCreate only after state setup succeeds. requestVerificationCode checks
   * isInitialized before the geetest-based modes and finishes the activity when it is not set.
   */
  lateinit var gt3Bind: GT3GeetestUtilsBind

  // Track when geetest is presented and how its validation ends.
  init {
    input(InitGeetest) {
      // Tracking calls are posted with runOnUiThread, so findTracker reads the fragment manager on
      // the main thread.
      runOnUiThread {
        findTracker().action("present_geetest")
      }
      // The input passes through unchanged.
      it
    }
    success(InitGeetest) {
      runOnUiThread {
        findTracker().action("click_validate_geetest_success")
      }
    }
    failure(InitGeetest) {
      runOnUiThread {
        findTracker().action("click_validate_geetest_failed")
      }
    }
  }

  /**
   * Emits the default user's result when the skip button is used. onCreate attaches two
   * subscribers to it: one records the skip, the other runs the login flow.
   */
  private val authResultSubject = PublishSubject.create<AuthenticationResult>()
  /**
   * Holds every pipeline subscription plus the geetest cleanup actions. All are disposed in
   * onDestroy.
   */
  private val disposables = CompositeDisposable()
  internal val state = State()

  /**
   * Carries a cached session, keyed by mobile with its original start time, straight to the
   * verificationCodeObserver subscriber without a new request.
   */
  private val mobileSubject =
    PublishSubject.create<Pair<Pair<String, Long>, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>>()
  /**
   * Takes (request Single, mobile) pairs from requestVerificationCode. Each request runs with the
   * progress dialog shown. Its reply is tagged with the mobile and request time, then passed to
   * the subscriber, which caches it and chooses the next screen.
   */
  private val verificationCodeObserver =
    PublishSubject.create<Pair<Single<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>, String>>()
      .apply {
        // flatMap subscribes to every request as it arrives, so a resend can run while an earlier
        // request is still pending.
        toFlowable(BackpressureStrategy.DROP)
          .flatMap { (responseObservable, mobile) ->
            val timestamp = System.currentTimeMillis()
            responseObservable
              .toFlowable()
              .observeOn(Schedulers.from(Executor(this@NavigationActivity::runOnUiThread)))
              .doOnSubscribe {
                // progressSession is null until loadFromIntent has run. In that case show and
                // dismiss are skipped.
                state.progressSession?.show(supportFragmentManager)
              }
              .doOnTerminate {
                state.progressSession?.dismiss(supportFragmentManager)
              }
              .map {
                (mobile to timestamp) to it
              }
              .onErrorResumeNext { t: Throwable ->
                val processorException = t as? ProcessorException
                val newThrowable =
                  processorException?.let(::internalGetRootCause) ?: t
                // On error 1003, fall back to the session cached for this mobile.
                val session =
                  if (newThrowable is RussellException && newThrowable.code == 1003.toString()) {
                    // The fallback keeps the cached start time, so the countdown continues from
                    // where it was instead of restarting at 60.
                    findSession(mobile)?.let { (either, startTimestamp) ->
                      (mobile to startTimestamp) to either
                    }
                  } else {
                    null
                  }
                val o: Flowable<Pair<Pair<String, Long>, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>> =
                  if (session != null) {
                    Flowable.just(session)
                  } else {
                    Flowable.error(t)
                  }
                o
              }
          }
          .mergeWith(mobileSubject.toFlowable(BackpressureStrategy.DROP))
          .doOnError(this@NavigationActivity::onError)
          .retry()
          .subscribe {
            val (mobile, timestamp) = it.first
            // The challenge info is read from whichever of the three reply kinds arrived.
            val type = when (val either = it.second) {
              is Left -> {
                either.value.challengeInfo
              }
              is Right -> {
                when (val value = either.value) {
                  is Left -> value.value.challengeInfo
                  is Right -> value.value.challengeInfo
                }
              }
            }
            // Only its status and message are used below.
            val challengeInfo = VerifyMobileApi.VerifyCode.ChallengeInfo(type)

            when (val either = it.second) {
              is Left -> {
                val session = either.value
                // A persistent map's put returns a new map, so the result is assigned back. A
                // newer reply for the same mobile replaces the older entry and its start time.
                state.bindMobileSessions =
                    state.bindMobileSessions.put(mobile, session to timestamp)
                // accountType mapping: a bind session gives "1". A verify reply gives "0" for
                // Bound, "1" for Free, "2" for OAuthBindable and null for any other status. A
                // login reply gives null.
                realNameTracker.accountType = "1"
              }
              is Right -> {
                when (val s = either.value) {
                  is Left -> {
                    state.verifyMobileWithoutCodes =
                        state.verifyMobileWithoutCodes.put(mobile, s.value to timestamp)
                    realNameTracker.accountType = when (challengeInfo.status) {
                      VerifyMobileApi.Status.Bound -> "0"
                      VerifyMobileApi.Status.Free -> "1"
                      VerifyMobileApi.Status.OAuthBindable -> "2"
                      else -> null
                    }
                  }
                  is Right -> {
                    realNameTracker.accountType = null
                    state.respondSMSWithoutCodes = state.respondSMSWithoutCodes.put(
                      mobile,
                      s.value to timestamp
                    )
                  }
                }
              }
            }

            // An empty message counts as no message.
            val mobileMessage = challengeInfo.message?.takeIf {
              it.isNotEmpty()
            }
            // A Bound status with a message shows the FREELY_BOUND dialog instead of the code
            // screen. Its acknowledge button later opens the code screen through onButtonClick.
            // Bound without a message goes straight to the code screen.
            if (
              challengeInfo.status == VerifyMobileApi.Status.Bound
              && mobileMessage != null
            ) {
              // The dialog is skipped when the activity is finishing or a code screen is already
              // showing. The continue_to_verify tracking still happens.
              if (
                !isFinishing
                && supportFragmentManager.findFragmentByTag(VerificationCodeFragment::class.java.canonicalName)
                == null
              ) {
                RussellDialog.newInstance(
                  Dialog.FREELY_BOUND,
                  mobileMessage,
                  listOf(getString(R.string.rs_real_name_free_bound_ack))
                )
                  .apply {
                    // The mobile goes both into the arguments and into usingMobile. onButtonClick
                    // reads usingMobile back as the cache key.
                    arguments = (arguments ?: Bundle()).apply {
                      putString("alreadySentMobile", mobile)
                    }

                    usingMobile = mobile
                  }
                  .show(supportFragmentManager, Dialog.FREELY_BOUND)
              }

              findTracker().action("continue_to_verify")
            } else {
              // A fresh reply gives 60 seconds. A cached session started 45 s ago gives 15.
              showVerificationFragment(timestamp.secondsLeft(), mobile)
            }
          }
          .let(disposables::add)
      }

  /**
   * Takes the final verification call from onCodeSubmitted. A Left result goes through
   * bindMobileResultProcessor, a Right one through getLoginFlow. Each yields an Intent, and the
   * result and Intent are handed together to onAuthSucceeded on the main thread.
   */
  private val resultObserver =
    PublishSubject.create<Single<Either<BindMobileResult, AuthenticationResult>>>().apply {
      toFlowable(BackpressureStrategy.DROP)
        .flatMap {
          it
            .flatMap { r ->
              when (r) {
                is Left -> bindMobileResultProcessor.toSingle(r.value, this@NavigationActivity)
                is Right -> getLoginFlow.toSingle(r.value, this@NavigationActivity)
              }
                .map { intent -> r to intent }
                .subscribeOn(AndroidSchedulers.mainThread())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
              state.progressSession?.show(supportFragmentManager)
            }
            .doOnTerminate {
              state.progressSession?.dismiss(supportFragmentManager)
            }
            .toFlowable()
        }
        .doOnError(this@NavigationActivity::onError)
        .retry()
        .subscribe {
          onAuthSucceeded(it.first, it.second)
        }
        .let(disposables::add)
    }

  /**
   * Recomputed on every access, so a token stored later by onAuthSucceeded applies to the next
   * network use.
   */
  override val network: AuthNetwork
    get() {
      val token = state.token
      val network = authEnv.network
      return if (token != null) {
        // When a token is present, the network is wrapped so that every request carries it as a
        // bearer token. Otherwise the shared network is returned as is.
        TokenAuthNetwork(network, token)
      } else {
        network
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // On recreation, State is rebuilt from the intent plus the bundle, and the fragment manager
    // restores the fragments. On a fresh start, startInitialFragment adds the first screen. It
    // returns false when there is no ui extra, in which case the activity finishes before gt3Bind
    // is created.
    if (savedInstanceState != null) {
      state.restoreState(savedInstanceState)
    } else if (!state.startInitialFragment()) {
      finish()
      return
    }

    // The callback receives cleanup actions and registers them in disposables, so they run in
    // onDestroy.
    gt3Bind = createGT3GeetestUtilsBind(this) {
      disposables.add(Disposables.fromAction(it))
    }

    setContentView(R.layout.activity_navigation)

    savedInstanceState?.let {
      // The key matches the one used in onSaveInstanceState.
      realNameTracker.restoreInstanceState(
        it,
        RussellTracker.Companion::class.java.canonicalName
      )
    }

    // First skip subscriber: tracks click_skip and marks the user as skipped using the result's
    // access token.
    disposables.add(
      authResultSubject
        .toFlowable(BackpressureStrategy.DROP)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          findTracker().action("click_skip")
        }
        .map {
          it.accessToken
        }
        .retry()
        .subscribe {
          skipLogin(it)
        }
    )

    // Second skip subscriber: runs the login flow on the same result and returns its Intent with
    // loginFinish set. onActivityResult checks that same flag on results coming back to this
    // activity.
    disposables.add(
      authResultSubject
        .toFlowable(BackpressureStrategy.DROP)
        .flatMapSingle {
          getLoginFlow.toSingle(it, this@NavigationActivity)
        }
        .retry()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          setResult(Activity.RESULT_OK, it.putExtra("loginFinish", true))
          finish()
        }
    )
  }

  /**
   * Remembers that this user skipped the real-name step, which the real-name check reads back.
   */
  private fun skipLogin(accessToken: String?) {
    // When no user id can be obtained from the access token, the fixed marker string is recorded
    // instead.
    setUserSkipped(accessToken?.asRussellJwt()?.parseUserId() ?: "malformed_jwt")
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Caches, type and platform are saved. Values taken only from the intent are re-read on
    // restore.
    state.saveState(outState)

    realNameTracker.saveInstanceState(
      outState,
      RussellTracker.Companion::class.java.canonicalName
    )
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onAttachFragment(fragment: Fragment) {
    super.onAttachFragment(fragment)

    (fragment as? RussellTrackable)?.inheritedTracker = tracker
  }

  /**
   * Returns the tracker of the last trackable fragment, or this activity's own tracker.
   */
  fun findTracker(): EnvTracker {
    // Fragments are not read once the manager is destroyed or its state is saved. Any exception
    // while reading them also falls back to the activity's own tracker.
    val fragmentTracker = try {
      supportFragmentManager
        .takeIf { !it.isDestroyed && !it.isStateSaved }
        ?.fragments
        ?.asSequence()
        ?.filterIsInstance<RussellTrackable>()
        ?.lastOrNull()
        ?.tracker
    } catch (e: Throwable) {
      null
    }
    return fragmentTracker ?: tracker
  }

  override fun onBackClicked(fragment: PhoneNumberFragment) {
    // When the fragment shows a skip button and the intent carries a default user, that user goes
    // to authResultSubject instead of going back. Otherwise, or without the extra, back is handled
    // normally.
    if (fragment.useSkipButton) {
      intent?.getParcelableExtra<MaybeAuthenticationResult.Success>("rs_key_defaultUser")?.let {
        authResultSubject.onNext(it.result)

        return
      }
    }

    onBackPressed()
  }

  /**
   * Returns the cached session for [s] and the timestamp it was started at, if any.
   */
  private fun findSession(s: String): Pair<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>, Long>? {
    // The cache that is read depends on the mode, and each kind of entry is wrapped into the
    // shared Either shape. Any other type value gives null.
    return when (state.type) {
      Type.VERIFY_MOBILE -> {
        state.verifyMobileWithoutCodes[s]?.let { (code, startTimestamp) ->
          wrapVerifyMobile(code) to startTimestamp
        }
      }
      Type.BIND_MOBILE -> {
        state.bindMobileSessions[s]?.let { (session, startTimestamp) ->
          wrapSession(session) to startTimestamp
        }
      }
      Type.login -> {
        state.respondSMSWithoutCodes[s]?.let { (code, startTimestamp) ->
          wrapRespondSms(code) to startTimestamp
        }
      }
      else -> null
    }
  }

  override fun onNumberSubmitted(fragment: PhoneNumberFragment, number: String) {
    // A cached session is reused only if it is under 60,000 ms old. For example, resubmitting 30 s
    // after a request re-emits the cached session and shows 30 seconds left. At 61 s, a new
    // request is sent.
    findSession(number)
      ?.takeIf { (_, startTimestamp) ->
        System.currentTimeMillis() - startTimestamp < 60 * 1000
      }
      ?.let { (session, startTimestamp) ->
        mobileSubject.onNext((number to startTimestamp) to session)

        return
      }

    requestVerificationCode(number)
  }

  override fun onPlatformSelected(fragment: PhoneNumberFragment, platform: String) {
    state.run {
      // The platform drives login tracking and the SDK dispatch in onActivityResult.
      this.platform = platform
    }
  }

  override fun onCodeSubmitted(fragment: VerificationCodeFragment, number: String) {
    // usingMobile is the cache key set by showVerificationFragment. Without it there is nothing to
    // verify against.
    val usingMobile = fragment.usingMobile ?: run {
      onError(IllegalStateException("Could not find current mobile"))
      return
    }

    // The cached entry for the current mode supplies the call. In BIND_MOBILE, the bind call is
    // followed by a RealName check, and the result is wrapped with the session's token. A missing
    // cache entry falls through to the onError below, which reports type and mobile.
    val single: Single<Either<BindMobileResult, AuthenticationResult>>? = when (state.type) {
      Type.VERIFY_MOBILE -> {
        state.verifyMobileWithoutCodes[usingMobile]?.first?.let {
          it.toSingle(number, this@NavigationActivity)
            .map<Either<BindMobileResult, AuthenticationResult>> { result -> Right(result) }
        }
      }
      Type.BIND_MOBILE -> {
        state.bindMobileSessions[usingMobile]?.first?.let { session ->
          session.toSingle(BindParams(number), this@NavigationActivity)
            .flatMap {
              RealName.toSingle(false, this@NavigationActivity)
            }
            .map<Either<BindMobileResult, AuthenticationResult>> { result ->
              Left(BindMobileResult(result, session.token))
            }
        }
      }
      Type.login -> {
        state.respondSMSWithoutCodes[usingMobile]?.first?.let {
          it.toSingle(number, this@NavigationActivity)
            .map<Either<BindMobileResult, AuthenticationResult>> { result -> Right(result) }
        }
      }
      else -> null
    }

    single?.let {
      // Pushing the Single into resultObserver is what starts the call.
      resultObserver.onNext(it)

      return
    }

    onError(IllegalStateException("type = ${state.type}, usingMobile = $usingMobile"))
  }

  private fun requestVerificationCode(s: String) {
    // Builds the code request for the current mode and normalises it to the shared Either shape.
    // VERIFY_MOBILE and login go through geetest and need gt3Bind. VERIFY_MOBILE also needs the
    // session, and BIND_MOBILE needs the token. Each missing precondition ends the call early,
    // either by finishing or through onError.
    val single: Single<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>? =
      when (state.type) {
        Type.VERIFY_MOBILE -> {
          if (!this::gt3Bind.isInitialized) {
            finish()

            return
          }

          val session = state.session ?: run {
            onError(IllegalStateException("Could not find session"))

            return
          }

          // The VerifyMobile result's processor is run together with gt3Bind and the typed mobile.
          toSingle(MaybeAuthenticationResult.VerifyMobile(session, null, "VERIFY_MOBILE", null, null).processor, this@NavigationActivity, gt3Bind, s)
            .map(::wrapVerifyMobile)
        }
        Type.BIND_MOBILE -> {
          val token = state.token ?: run {
            onError(IllegalStateException("Could not find token"))

            return
          }

          bindMobileFlow
            .toSingle(BindMobileCode(s, token, false), this@NavigationActivity)
            .map(::wrapSession)
        }
        Type.login -> {
          if (!this::gt3Bind.isInitialized) {
            finish()

            return
          }

          // Login requests an SMS through the geetest builder for the typed number.
          toSingle(getSmsWithGeetestBuilder, this@NavigationActivity, gt3Bind, InitiateSms(s, true))
            .map(::wrapRespondSms)
        }
        else -> null
      }

    single?.let {
      // The Single is not subscribed here. verificationCodeObserver's flatMap runs it, and the
      // mobile travels with it as the cache key.
      verificationCodeObserver.onNext(it to s)

      return
    }

    onError(IllegalStateException("type = ${state.type}"))
  }

  override fun onResendRequested(fragment: VerificationCodeFragment) {
    // A resend sends a fresh request for the same mobile. Its reply replaces the cache entry and
    // start time, so the countdown restarts at 60. Nothing happens if the fragment has no mobile.
    fragment.usingMobile?.let {
      requestVerificationCode(it)
    }
  }

  override fun onCancelled(fragment: VerificationCodeFragment) {
    onBackPressed()
  }

  override fun onBackClicked(fragment: BindMobilePromptFragment) {
    onBackPressed()
  }

  override fun onUpdateMobileClicked(fragment: BindMobilePromptFragment) {
    // The phone screen is shown in change-mobile form and added to the back stack, so going back
    // returns to the prompt.
    supportFragmentManager
      .beginTransaction()
      .setCustomAnimations(
        R.anim.russell_slide_in_horiz,
        R.anim.russell_slide_out_horiz_left,
        R.anim.russell_slide_in_horiz_left,
        R.anim.russell_slide_out_horiz
      )
      .replace(
        R.id.fragment_container,
        PhoneNumberFragment().apply {
          this.config = PhoneNumberFragment.Config(
            true,
            R.string.rs_real_name_change_mobile,
            this@NavigationActivity.getString(R.string.rs_real_name_change_mobile_msg)
          )
        },
        PhoneNumberFragment::class.java.canonicalName
      )
      .addToBackStack(PhoneNumberFragment::class.java.canonicalName)
      .commitAllowingStateLoss()
  }

  private fun Long.secondsLeft(): Int {
    // The receiver is a start time in milliseconds. For example, 20,500 ms ago gives interval 20
    // and returns 40. 90 s ago gives -30, which is clamped to 0. A future start time is clamped to
    // 60.
    val interval = ((System.currentTimeMillis() - this) / 1000).toInt()
    return (60 - interval).coerceIn(0..60)
  }

  /**
   * Returns null if no session is cached for [mobile].
   */
  private fun findRemainingSeconds(mobile: String): Int? {
    // Uses the same per-mode lookup as findSession, but converts the cached start time to seconds
    // left.
    return when (state.type) {
      Type.VERIFY_MOBILE -> {
        state.verifyMobileWithoutCodes[mobile]
      }
      Type.BIND_MOBILE -> {
        state.bindMobileSessions[mobile]
      }
      Type.login -> {
        state.respondSMSWithoutCodes[mobile]
      }
      else -> {
        null
      }
    }?.second?.secondsLeft()
  }

  override fun onButtonClick(dialog: AppCompatDialogFragment, key: String, which: Int): Boolean {
    // The dialog is dismissed before any branch runs. The return value is true when the key was
    // handled and false for unknown keys.
    dialog.dismissAllowingStateLoss()

    when (key) {
      Dialog.SHOULD_LOGIN_WITH_MOBILE -> {
        when (which) {
          // Button 0 opens phone auth with FLAG_ACTIVITY_FORWARD_RESULT, so its result goes to
          // this activity's caller, and then finishes. If no phone-auth intent is available,
          // onCancel runs instead.
          0 -> {
            findTracker().action("click_getback_to_login_existed_account")

            phoneAuthIntent(
              "loginPhoneAuthUI",
              "one_tap"
            )
              ?.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
              ?.let {
                startActivity(it)
                finish()
              }
              ?: onCancel()
          }
          // Button 1 clears the number field so another mobile can be entered.
          1 -> {
            findTracker().action("click_getback_to_login_rebinding")

            val fragment = supportFragmentManager
              .findFragmentByTag(PhoneNumberFragment::class.java.canonicalName)
            (fragment as? PhoneNumberFragment)?.phoneNumberInput?.setText(null)
          }
        }
      }
      Dialog.FREELY_BOUND -> {
        findTracker().action("click_continue_to_verify_acknowledge")

        // This mobile was set on the dialog by the verificationCodeObserver subscriber. The
        // seconds left come from that mobile's cached start time.
        val mobile = dialog.usingMobile ?: run {
          onError(IllegalStateException("Could not find current mobile."))
          return true
        }

        findRemainingSeconds(mobile)?.let {
          showVerificationFragment(it, mobile)
        } ?: run {
          onError(IllegalStateException("Could not find current session."))
        }
      }
      Dialog.PLEASE_RETURN_TO_LOGIN -> {
        findTracker().action("click_relogin")

        onCancel()
      }
      Dialog.VERIFICATION_GO_BACK_DELAY -> {
        when (which) {
          // Button 0 (wait) brings the keyboard back onto the latest code screen's input after 100
          // ms.
          0 -> {
            val inputMethodManager = (getSystemService(Context.INPUT_METHOD_SERVICE) as?
              InputMethodManager)
              ?: return true

            val currentView = supportFragmentManager.fragments
              .asSequence()
              .filterIsInstance<VerificationCodeFragment>()
              .lastOrNull()

            val editText = currentView?.codeInput ?: return true

            editText.postDelayed({
              inputMethodManager.showSoftInput(editText, 0)
            }, 100)
          }
          1 -> {
            // Button 1 (confirm) marks the target code screen so that the following onBackPressed
            // skips this dialog and goes back.
            dialog.targetFragment?.popConfirmed = true

            onBackPressed()
          }
        }
      }
      else -> {
        return false
      }
    }

    return true
  }

  fun onError(throwable: Throwable) {
    // The error is tracked with the platform whenever a platform is set, before any code-specific
    // handling.
    state.platform?.let {
      findTracker()
        .action("login_error", mapOf("login_platform" to it.platformId))
    }

    val newThrowable = (throwable as? ProcessorException)?.let(::internalGetRootCause) ?: throwable

    (newThrowable as? RussellException)?.let {
      // Codes 1202, 1010 and 1204 are handled here and return early, so errorHandler is not called
      // for them. Any other RussellException is reported as a failure and then passed to
      // errorHandler.
      when (it.code) {
        "1202" -> {
          supportFragmentManager.run {
            // The dialog is only shown while state is not saved, but the tracking and early return
            // happen in either case.
            if (!isStateSaved) {
              RussellDialog
                .newInstance(
                  Dialog.SHOULD_LOGIN_WITH_MOBILE,
                  it.msg ?: "",
                  listOf(
                    getString(R.string.rs_real_name_dialog_already_bound_login),
                    getString(R.string.rs_real_name_dialog_already_bound_rebind)
                  )
                )
                .show(this, Dialog.SHOULD_LOGIN_WITH_MOBILE)
            }
          }

          findTracker().action("getback_to_login")

          return
        }
        "1010" -> {
          // The message is shown, and the activity finishes on the UI thread.
          Toast.makeText(this, it.msg, Toast.LENGTH_SHORT)
            .apply {
              setGravity(Gravity.CENTER, 0, 0)
            }
            .show()

          runOnUiThread {
            finish()
          }

          return
        }
        "1204" -> {
          supportFragmentManager.run {
            if (!isStateSaved) {
              RussellDialog
                .newInstance(
                  Dialog.PLEASE_RETURN_TO_LOGIN,
                  it.msg ?: "",
                  listOf(getString(R.string.rs_err_bt_please_return_to_login)),
                  true
                )
                .show(this, Dialog.PLEASE_RETURN_TO_LOGIN)
            }
          }

          findTracker().action("relogin_page_stay_too_long")

          return
        }
        else -> {}
      }

      findTracker().reportFailure(it)
    }

    // errorHandler receives the original throwable, not the unwrapped cause.
    errorHandler(this@NavigationActivity, throwable)
  }

  fun onAuthSucceeded(r: Either<BindMobileResult, AuthenticationResult>, intent: Intent) {
    // The result is set first, so whichever later path finishes the activity returns this Intent.
    setResult(Activity.RESULT_OK, intent)

    // The stored token changes what `network` sends on later requests.
    state.token = when (r) {
      is Left -> r.value.token
      is Right -> r.value.accessToken
    }

    when {
      // Login success is tracked for every mode except BIND_MOBILE, and binding success for every
      // mode except login. So VERIFY_MOBILE tracks both.
      state.type != Type.BIND_MOBILE -> {
        state.platform?.platformId?.let {
          findTracker()
            .action("login_succeed", mapOf("login_platform" to it))
        }
      }
    }

    when {
      state.type != Type.login -> {
        findTracker().action("binding_success")
      }
    }

    val ui = state.realNameUI

    // When the activity was opened on the bind prompt (mobile and msg, no EULA), it switches to
    // BIND_MOBILE, pops back to the prompt, refreshes its details, shows the success toast, and
    // stays open.
    if (ui != null && ui.eulaIntent == null && ui.mobile != null && ui.msg != null) {
      state.type = Type.BIND_MOBILE

      if (!supportFragmentManager.isStateSaved) {
        supportFragmentManager.run {
          getBackStackEntryAt(0)?.let { entry ->
            popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            (findFragmentByTag(BindMobilePromptFragment::class.java.canonicalName) as? BindMobilePromptFragment)
              ?.let { fragment ->
                fragment.tracker.promptType = "2"

                // Missing values keep the old config. For example, a Left result with a null
                // realNameStatus.mobile keeps config.phoneNumber. A Right result always keeps
                // config.msg.
                fragment.config = fragment.config?.let { config ->
                  val mobile = when (r) {
                    is Left -> r.value.realNameStatus.mobile
                    is Right -> r.value.mobile
                  } ?: config.phoneNumber
                  val msg = when (r) {
                    is Left -> r.value.realNameStatus.message
                    is Right -> null
                  } ?: config.msg
                  config.copy(mobile, msg)
                }
              }
          }
        }
      }

      Toast
        .makeText(this, R.string.rs_real_name_default_success_message, Toast.LENGTH_SHORT)
        .apply {
          setGravity(Gravity.CENTER, 0, 0)
        }
        .show()

      return
    }

    when {
      // Other modes finish right away. VERIFY_MOBILE shows the toast and finishes after 2000 ms
      // unless it is already finishing.
      state.type != Type.VERIFY_MOBILE -> {
        finish()
      }
      else -> {
        Toast
          .makeText(this, R.string.rs_real_name_default_success_message, Toast.LENGTH_SHORT)
          .apply {
            setGravity(Gravity.CENTER, 0, 0)
          }
          .show()

        Handler(Looper.getMainLooper())
          .postDelayed({
            if (!isFinishing) {
              finish()
            }
          }, 2000)
      }
    }
  }

  fun onCancel() {
    // The realNameFinish flag is checked in onActivityResult when this activity returns to another
    // NavigationActivity.
    setResult(Activity.RESULT_CANCELED,
      Intent().putExtra("realNameFinish", true))
    finish()
  }

  private fun showVerificationFragment(timestamp: Int, mobile: String) {
    // The timestamp parameter is the seconds left, not a time. The displayed mobile comes from the
    // cached reply's mobile field, falling back to the typed key.
    val displayMobile = when (state.type) {
      Type.VERIFY_MOBILE -> {
        state.verifyMobileWithoutCodes[mobile]?.first?.mobile
      }
      Type.BIND_MOBILE -> {
        state.bindMobileSessions[mobile]?.first?.mobile
      }
      Type.login -> {
        state.respondSMSWithoutCodes[mobile]?.first?.mobile
      }
      else -> null
    } ?: mobile

    val fragment = supportFragmentManager
      .findFragmentByTag(VerificationCodeFragment::class.java.canonicalName)

    (fragment as? VerificationCodeFragment)?.run {
      config = VerificationCodeFragment.Config(displayMobile, timestamp)

      this.usingMobile = mobile

      return
    }

    supportFragmentManager
      .beginTransaction()
      .setCustomAnimations(
        R.anim.russell_slide_in_horiz,
        R.anim.russell_slide_out_horiz_left,
        R.anim.russell_slide_in_horiz_left,
        R.anim.russell_slide_out_horiz
      )
      .replace(
        R.id.fragment_container,
        VerificationCodeFragment().apply {
          this.config = VerificationCodeFragment.Config(displayMobile, timestamp)

          this.usingMobile = mobile
        },
        VerificationCodeFragment::class.java.canonicalName
      )
      .addToBackStack(VerificationCodeFragment::class.java.canonicalName)
      .commitAllowingStateLoss()
  }

  private fun isPlatformUnresolved(): Boolean {
    // False when no platform is set. Otherwise true only when the platformId comparison holds and
    // backEnabled is true.
    return state.platform?.run {
      platformId != this && backEnabled
    } == true
  }

  private val backEnabled: Boolean
    get() {
      // False when the intent or the extra is absent.
      return intent?.getBooleanExtra("rs_key_backEnabled", false) == true
    }

  private val trackerStageNine: Boolean
    get() {
      return realNameTracker.stage == "9"
    }

  override fun onBackPressed() {
    // The rules are checked in order. An enabled back with a resolved platform, or any back-stack
    // entry, allows back. Without a ui, the call returns without going back. Otherwise the ui's
    // fields decide. For example, a login ui whose backButtonEnabled is false, with an empty back
    // stack, ignores back.
    val canGoBack = when {
      backEnabled && !isPlatformUnresolved() -> true
      supportFragmentManager.backStackEntryCount >= 1 -> true
      else -> {
        val ui = state.realNameUI ?: return
        when {
          ui.eulaIntent != null -> {
            false
          }
          ui.mobile != null && ui.msg != null -> {
            true
          }
          ui.msg != null && ui.verified != null -> {
            ui.verified!!
          }
          ui.login != null -> {
            ui.login!!.backButtonEnabled
          }
          else -> {
            // Fallback: every mode except VERIFY_MOBILE may go back. VERIFY_MOBILE may go back
            // only at tracker stage "9".
            state.type != Type.VERIFY_MOBILE || trackerStageNine
          }
        }
      }
    }

    if (!canGoBack) {
      return
    }

    val fragment = supportFragmentManager.fragments
      .asSequence()
      .filterIsInstance<VerificationCodeFragment>()
      .lastOrNull()

    // Leaving the countdown screen needs a confirmation first. The keyboard is hidden so the
    // dialog is visible. The dialog targets the fragment so "confirm" can set `popConfirmed`.
    if (fragment != null && !fragment.popConfirmed) {
      (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.let { inputMethodManager ->
          fragment.codeInput?.windowToken?.let { windowToken ->
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
          }
        }

      RussellYNDialog.showDialog(
        Dialog.VERIFICATION_GO_BACK_DELAY,
        getString(R.string.rs_real_name_verification_go_back_delay),
        getString(R.string.rs_real_name_verification_go_back_delay_wait),
        getString(R.string.rs_real_name_verification_go_back_delay_confirm)
      )
        .apply {
          setTargetFragment(fragment, 0)
        }
        .show(supportFragmentManager, Dialog.VERIFICATION_GO_BACK_DELAY)
      return
    }

    // Reached when back is allowed and no countdown confirmation is pending.
    super.onBackPressed()
  }

  override fun onDestroy() {
    super.onDestroy()

    // Stops both pipelines and the skip subscribers, and runs the registered geetest cleanup
    // actions.
    disposables.dispose()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // A child flow that already finished login is forwarded to this activity's caller unchanged.
    if (data?.getBooleanExtra("loginFinish", false) == true) {
      setResult(resultCode, data)
      finish()

      return
    }

    // SDK results are routed by the stored platform, which is cleared afterwards so a later result
    // is not routed again. An exception from the Weibo SDK is caught, so the platform is cleared
    // anyway.
    when (state.platform) {
      "weibo" -> {
        try {
          WbSdk.checkInit()
          val handler = WeiboHandlerStrategy.get().createHandler(this)
          try {
            (handler as SsoHandler).authorizeCallBack(requestCode, resultCode, data)
          } finally {
            handler.recycle()
          }
        } catch (e: Exception) {
        }

        state.platform = null
      }
      "qq" -> {
        Tencent.onActivityResultData(requestCode, resultCode, data, RussellQQUIListener)

        state.platform = null
      }
    }

    // In VERIFY_MOBILE, a child returning RESULT_OK or realNameFinish ends this activity with the
    // same result.
    if (
      state.type == Type.VERIFY_MOBILE
      && (resultCode == Activity.RESULT_OK || data?.getBooleanExtra("realNameFinish", false) == true)
    ) {
      setResult(resultCode, data)
      finish()

      state.platform = null
    }
  }

  /**
   * Inner class, so it can read the activity's intent and fragment manager. session, realNameUI
   * and progressSession come only from the intent. The mode, platform and the three per-mobile
   * caches are also written to the saved bundle.
   */
  internal inner class State {
    var platform: String? = null

    var progressSession: ProgressFragment.ProgressSession? = null
      private set

    var realNameUI: RealNameUI? = null
      private set

    /**
     * This value is used when the intent has no "type" extra.
     */
    var type = Type.VERIFY_MOBILE

    var session: String? = null
      private set

    var token: String? = null

    /**
     * Each cache is keyed by the typed mobile. Its value pairs the server reply with the request
     * start time in milliseconds.
     */
    var verifyMobileWithoutCodes: PersistentMap<String, Pair<VerifyMobileWithoutCode, Long>> = immutableMapOf()
    var respondSMSWithoutCodes: PersistentMap<String, Pair<RespondSMSWithoutCode, Long>> = immutableMapOf()
    var bindMobileSessions: PersistentMap<String, Pair<BindMobileSession, Long>> = immutableMapOf()

    private fun loadFromIntent(intent: Intent) {
      platform = intent.getStringExtra("platform")
      type = intent.getIntExtra("type", type)
      session = intent.getStringExtra("session")
      token = intent.getStringExtra("token")
      realNameUI = intent.getParcelableExtra("ui")

      // A new progress session is created on every load, including on restore.
      progressSession = ProgressFragment.createSession()
    }

    private fun <T : Parcelable> loadMapFromBundle(bundle: Bundle): PersistentMap<String, Pair<T, Long>> {
      // Each key's nested Bundle is converted by bundleToPair. Keys whose value is not a Bundle,
      // or whose conversion gives null, are skipped. An empty bundle gives an empty map.
      return bundle.keySet()
        .fold(immutableMapOf<String, Pair<T, Long>>()) { accumulator, s ->
          bundle.getParcelable<Bundle>(s)
            ?.let { bundleToPair<T>(it) }
            ?.let {
              accumulator.put(s, it)
            }
            ?: accumulator
        }
    }

    /**
     * If it returns false, you typically should `Activity.finish()`.
     */
    fun startInitialFragment(): Boolean {
      // The first matching branch wins: EULA, then mobile with msg (bind prompt), then msg with
      // verified, then login, then the default bind screen.
      loadFromIntent(this@NavigationActivity.intent)

      val ui = realNameUI
      if (ui != null) {
        when {
          ui.eulaIntent != null -> {
            val eulaIntent = ui.eulaIntent!!
            supportFragmentManager
              .beginTransaction()
              .replace(
                R.id.fragment_container,
                PhoneNumberFragment().apply {
                  this.useSkipButton = isPlatformUnresolved()
                  this.config = PhoneNumberFragment.Config(
                    backEnabled,
                    R.string.rs_real_name_eula_title,
                    this@NavigationActivity.getString(R.string.rs_real_name_eula_prompt),
                    link = listOf(R.string.rs_real_name_eula_link),
                    lintIntent = listOf(eulaIntent)
                  )
                },
                PhoneNumberFragment::class.java.canonicalName
              )
              .commitAllowingStateLoss()
          }
          ui.mobile != null && ui.msg != null -> {
            val mobile = ui.mobile!!
            val msg = ui.msg!!
            supportFragmentManager
              .beginTransaction()
              .replace(
                R.id.fragment_container,
                BindMobilePromptFragment().apply {
                  this.config = BindMobilePromptFragment.Config(mobile, msg)
                },
                BindMobilePromptFragment::class.java.canonicalName
              )
              .commitAllowingStateLoss()
          }
          ui.msg != null && ui.verified != null -> {
            val msg = ui.msg!!
            val verified = ui.verified!!
            supportFragmentManager
              .beginTransaction()
              .replace(
                R.id.fragment_container,
                PhoneNumberFragment().apply {
                  this.useSkipButton = isPlatformUnresolved()
                  this.config = PhoneNumberFragment.Config(
                    verified,
                    R.string.rs_real_name_change_mobile,
                    msg
                  )
                },
                PhoneNumberFragment::class.java.canonicalName
              )
              .commitAllowingStateLoss()
          }
          ui.login != null -> {
            val login = ui.login!!
            supportFragmentManager
              .beginTransaction()
              .replace(
                R.id.fragment_container,
                PhoneNumberFragment().apply {
                  this.ui = PhoneNumberFragment.ViewModel.login
                  this.login = login
                },
                PhoneNumberFragment::class.java.name
              )
              .commitAllowingStateLoss()
          }
          else -> {
            supportFragmentManager
              .beginTransaction()
              .replace(
                R.id.fragment_container,
                PhoneNumberFragment().apply {
                  this.useSkipButton = isPlatformUnresolved()
                  this.config = PhoneNumberFragment.Config(
                    trackerStageNine || backEnabled,
                    R.string.rs_real_name_bind_mobile,
                    this@NavigationActivity.getString(R.string.rs_real_name_bind_mobile_msg)
                  )
                },
                PhoneNumberFragment::class.java.name
              )
              .commitAllowingStateLoss()
          }
        }
      }
      // Returns false only when the intent had no ui extra. In that case no fragment was added.
      return realNameUI != null
    }

    fun restoreState(savedInstanceState: Bundle) {
      // The intent is read first. The bundle then overrides the type, the caches and the platform.
      // A missing cache bundle gives an empty map, and a missing platform gives null.
      loadFromIntent(this@NavigationActivity.intent)
      type = savedInstanceState.getInt("type", type)
      bindMobileSessions = savedInstanceState.getParcelable<Bundle>("bindMobileSessions")?.let {
        loadMapFromBundle<BindMobileSession>(it)
      } ?: immutableMapOf()
      verifyMobileWithoutCodes =
        savedInstanceState.getParcelable<Bundle>("verifyMobileWithoutCodes")?.let {
          loadMapFromBundle<VerifyMobileWithoutCode>(it)
        } ?: immutableMapOf()
      respondSMSWithoutCodes =
        savedInstanceState.getParcelable<Bundle>("respondSMSWithoutCodes")?.let {
          loadMapFromBundle<RespondSMSWithoutCode>(it)
        } ?: immutableMapOf()
      platform = savedInstanceState
        .getString("platform")
    }

    fun saveState(outState: Bundle) {
      // Each cache is written as a nested Bundle keyed by mobile, with values from pairToBundle.
      // This mirrors loadMapFromBundle in restoreState.
      outState.putInt("type", type)
      outState.putParcelable(
        "verifyMobileWithoutCodes",
        Bundle().apply {
          verifyMobileWithoutCodes.forEach { (key, pair) ->
            putParcelable(key, pairToBundle(pair))
          }
        }
      )
      outState.putParcelable(
        "respondSMSWithoutCodes",
        Bundle().apply {
          respondSMSWithoutCodes.forEach { (key, pair) ->
            putParcelable(key, pairToBundle(pair))
          }
        }
      )
      outState.putParcelable(
        "bindMobileSessions",
        Bundle().apply {
          bindMobileSessions.forEach { (key, pair) ->
            putParcelable(key, pairToBundle(pair))
          }
        }
      )
      outState.putString("platform", platform)
    }
  }

  /**
   * These values are stored as the Int "type" extra and in saved state.
   */
  object Type {
    const val VERIFY_MOBILE = 0
    const val BIND_MOBILE = 1
    const val login = 2
  }
}
