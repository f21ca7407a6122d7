/*
 * Runs a one-tap phone-number login screen. A pluggable UI is picked from a registry of factories
 * by an intent extra and supplies the views and the delegate hooks. The activity wires these
 * together with RxJava streams. Once permission is granted, login info is fetched once and shared
 * by the masked-number, carrier-name and agreement views, though intent extras take priority.
 * Login-button clicks that the UI allows fetch a token and pass it to the UI's onTokenSuccess.
 * Each emission on authResults sets an OK result, turns the back button off and finishes the
 * activity once it is visible. All subscriptions sit in one CompositeDisposable that is disposed
 * on destroy.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.app.ActivityCompat
import com.jakewharton.rxbinding3.view.clicks
import com.liulishuo.russell.ui.phone_auth.ali.tracker as phoneAuthEnvTracker
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.internalGetRootCause
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.ui.ProgressFragment
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.real_name.EULAContainer
import com.liulishuo.russell.ui.real_name.LoginIntent
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RussellDialog
import com.liulishuo.russell.ui.util.RLog
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 * The AuthEnv delegate is evaluated when the instance is constructed. So env must be set before
 * the activity is created, or NavigationActivity.authEnv is used instead.
 */
class PhoneAuthActivity : AppCompatActivity(),
  AuthEnv by (PhoneAuthActivity.env ?: NavigationActivity.authEnv),
  RxJava2Api, RussellTrackable by RussellTrackable.create(phoneAuthEnvTracker),
  RussellDialog.Callback {

  companion object {
    /**
     * Volatile because it is written from the companion and read during construction, which may
     * happen on different threads.
     */
    @Volatile
    var env: AuthEnv? = null

    /**
     * Maps a UI name to its factory. Registering the same name again replaces the earlier factory.
     */
    val uiFactories: ConcurrentHashMap<String, (PhoneAuthActivity, PhoneAuthTracker) -> UI> =
      ConcurrentHashMap()

    init {
      // Runs when the companion is first initialised. It makes DefaultView the real-name UI until
      // a later registerRealNameUi call replaces it.
      registerRealNameUi { activity, tracker -> DefaultView(activity, tracker) }
    }

    fun registerUi(name: String, block: (PhoneAuthActivity, PhoneAuthTracker) -> UI) {
      uiFactories[name] = block
    }

    fun registerLoginUi(block: (PhoneAuthActivity, PhoneAuthTracker) -> UI) {
      registerUi("loginPhoneAuthUI", block)
    }

    fun registerRealNameUi(block: (PhoneAuthActivity, PhoneAuthTracker) -> UI) {
      registerUi("realNamePhoneAuthUI", block)
    }

    /**
     * Starts at false and replays the latest value to new subscribers, so callers must filter for
     * true.
     */
    val permissionGranted: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Returns just(true) once permission is known to be granted. If nothing is pending, it pushes
     * true into the subject. Otherwise it requests the permissions with request code 0, and
     * onRequestPermissionsResult later pushes the outcome. In either case the subject is returned,
     * and it first replays its current value.
     */
    fun requestPermission(activity: Activity): Observable<Boolean> {
      if (permissionGranted.value == true) {
        return Observable.just<Boolean>(true)
      }

      val pending = pendingPermissions(activity)
      if (pending.isEmpty()) {
        permissionGranted.onNext(true)
      } else {
        ActivityCompat.requestPermissions(activity, pending.toTypedArray(), 0)
      }

      return permissionGranted
    }

    /**
     * Collects every permission of the checked list that is not yet granted into a new list. An
     * empty result counts as granted.
     */
    fun pendingPermissions(context: Context): List<String> {
      return emptyList<String>()
        .filterTo(mutableListOf()) {
          ActivityCompat.checkSelfPermission(
            context,
            it
          ) != PackageManager.PERMISSION_GRANTED
        }
    }
  }

  /**
   * Its id is saved under "progress" and restored in onCreate, so the same progress session
   * survives recreation.
   */
  internal var progressSession: ProgressFragment.ProgressSession? = null

  /**
   * Inside the object, javaClass is Key's own class. The uiKey extra name is therefore the class
   * name of Key followed by "_ui", and the other keys follow the same pattern.
   */
  object Key {
    val uiKey = "${javaClass.name}_ui"

    val maskedPhoneNumberKey = "${javaClass.name}_maskedPhoneNumber"

    val ispEulaKey = "${javaClass.name}_ispEula"

    val ispNameKey = "${javaClass.name}_ispName"

    val platformKey = "${javaClass.name}_platform"
  }

  object Result {
    /**
     * Result code that onLoadUIInfoError sets when the carrier info cannot be loaded.
     */
    val error = Activity.RESULT_FIRST_USER
  }

  object Failure {
    val reason = "reason"

    /**
     * Puts the given string under the "reason" extra of an otherwise empty Intent.
     */
    fun buildIntent(r: String): Intent {
      return Intent().putExtra(reason, r)
    }

    fun buildFailureIntent(): Intent {
      return buildIntent("0")
    }
  }

  interface EULA {

    /**
     * The default adds no agreement items and returns the builder unchanged.
     */
    fun eulaText(activity: PhoneAuthActivity, spannable: SpannableStringBuilder): Spannable = spannable

    companion object: EULA {
      /**
       * Appends each text in the order given, each with its own click action. For example, ("A" to
       * f, "B" to g) yields "A" then "B", and tapping "B" runs g. SPAN_EXCLUSIVE_EXCLUSIVE keeps a
       * span from spreading onto text appended after it.
       */
      operator fun invoke(vararg eulas: Pair<String, (View) -> Unit>): EULA = object : EULA {
        override fun eulaText(activity: PhoneAuthActivity, spannable: SpannableStringBuilder): Spannable {
          eulas.forEach { (text, action) ->
            spannable.append(text, object : ClickableSpan() {
              override fun onClick(widget: View) {
                action(widget)
              }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          }
          return spannable
        }
      }
    }
  }

  /**
   * root and loginButton are required. onCreate skips binding for any nullable view that is null.
   */
  interface ViewHolder {
    val root: View

    val switchView: View?

    val maskedPhoneView: TextView?

    val loginButton: View

    val ispNameView: TextView?

    val eulaView: TextView?
  }

  interface UI: Delegate, EULA, ViewHolder {
    open class Default(
      override val root: View,
      override val switchView: View? = null,
      override val maskedPhoneView: TextView? = null,
      override val loginButton: View,
      override val ispNameView: TextView? = null,
      override val eulaView: TextView? = null): UI {

      // 协议控件为 CheckBox 时，未勾选则提示并禁止登录
      override fun isLoginEnabled(activity: PhoneAuthActivity): Boolean {
        // This is true when eulaView is null or not a CheckBox (null != false), or when the box is
        // checked. Only an unchecked CheckBox disables login.
        val enabled = (eulaView as? CheckBox)?.isChecked != false
        if (!enabled) {
          Toast.makeText(activity, R.string.rs_one_tap_eula_prompt, Toast.LENGTH_SHORT).show()
        }
        return enabled
      }
    }
  }

  interface Delegate {
    interface TokenStream {
      fun <T> flatMapTokens(block: (TokenRet) -> Single<T>): Flowable<T>
    }

    /**
     * 在生成Ui后调用
     */
    fun onPostCreate(activity: PhoneAuthActivity) {
    }

    /**
     * 当获取 运营商配置信息失败时回调
     */
    fun onLoadUIInfoError(activity: PhoneAuthActivity, throwable: Throwable) {
      // Called from the doOnError of each info stream. It returns the error code with reason "0"
      // and closes the screen.
      activity.setResult(Result.error, Failure.buildFailureIntent())
      activity.finish()
    }

    /**
     * 点击运营商 EULA 条款项回调
     */
    fun onClickIspEulaItem(activity: PhoneAuthActivity, text: String, url: String) {
      Intent(activity, EULAContainer::class.java).putExtra("url", url).let {
        activity.startActivity(it)
      }
    }

    /**
     * 获取运营商名称回调
     */
    fun ispName(activity: PhoneAuthActivity, raw: String): CharSequence {
      // Maps the three carrier codes to string resources. Any other code yields an empty name.
      return when (raw) {
        "CTCC" -> activity.getText(R.string.rs_one_tap_isp_name_ctcc)
        "CMCC" -> activity.getText(R.string.rs_one_tap_isp_name_cmcc)
        "CUCC" -> activity.getText(R.string.rs_one_tap_isp_name_cucc)
        else -> ""
      }
    }

    /**
     * 自定义登录过程
     */
    fun onTokenSuccess(activity: PhoneAuthActivity, token: TokenStream): Disposable =
      activity.login(token)

    /**
     * 判断是否允许登录
     */
    fun isLoginEnabled(activity: PhoneAuthActivity): Boolean {
      return true
    }

    /**
     * 未完成登录时的 onActivityResult 回调
     */
    fun postActivityResult(
      activity: PhoneAuthActivity,
      requestCode: Int,
      resultCode: Int,
      intent: Intent?
    ) {
    }

    /**
     * 登录完成、退出登录界面前回调
     */
    fun postActivityResultWhenLoginFinish(
      activity: PhoneAuthActivity,
      requestCode: Int,
      resultCode: Int,
      intent: Intent?
    ) {
    }

    /**
     * 对话框按钮点击回调
     */
    fun rsDialogPostButtonClicked(
      activity: PhoneAuthActivity,
      dialog: AppCompatDialogFragment,
      key: String,
      i: Int
    ) {
    }
  }


  /**
   * Built lazily and handed to every UI factory. Each call records one named action on the
   * tracker.
   */
  val customEvents: PhoneAuthTracker by lazy {
    object : PhoneAuthTracker {
      override fun clickSwitchHyperlink() {
        tracker.action("click_switch_hyperlink")
      }

      override fun clickQQButton() {
        tracker.action("click_qq_button")
      }

      override fun clickWechatButton() {
        tracker.action("click_wechat_button")
      }

      override fun clickWeiboButton() {
        tracker.action("click_weibo_button")
      }

      override fun clickHuaweiButton() {
        tracker.action("click_huawei_button")
      }

      override fun clickEmailButton() {
        tracker.action("click_email_button")
      }
    }
  }


  /**
   * The UI name comes from the intent, so the UI is chosen per launch.
   */
  fun createUi(): UI {
    val key = intent.getStringExtra(Key.uiKey)

    // 未注册的界面使用默认实现
    val ui = key?.let { uiFactories[it] } ?: DefaultView

    // The factory receives this activity and the click tracker.
    return ui(this, customEvents)
  }

  /**
   * Every assignment disposes the previous value. The assignment in onCreate replaces any earlier
   * composite, and setting null in onDestroy disposes all subscriptions.
   */
  var disposable: Disposable? by Delegates.observable<Disposable?>(null) { _, old, _ -> old?.dispose() }

  /**
   * Lazy, so the factory runs on first access in onCreate, when the intent is available.
   */
  private val ui: UI by lazy { createUi() }


  /**
   * True from onResumeFragments and false on stop or state save. Finishing waits for the next
   * true.
   */
  val visibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

  /**
   * Volatile because the auth-result stream may clear it off the main thread.
   */
  @Volatile
  var backButtonEnabled = true

  /**
   * Has no replay, so only emissions after the subscriptions in onCreate are seen.
   */
  val authResults: PublishSubject<AuthenticationResult> = PublishSubject.create<AuthenticationResult>()

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Stored as a Long so that restoring can use Long.MIN_VALUE to mean absent.
    progressSession?.let { outState.putLong("progress", it.id.toLong()) }
    outState.putBoolean("isBackButtonEnabled", backButtonEnabled)
    phoneAuthEnvTracker.saveInstanceState(outState, "phoneAuthTracker")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (savedInstanceState != null) {
      phoneAuthEnvTracker.restoreInstanceState(savedInstanceState, "phoneAuthTracker")
    }

    // If "progress" is missing, MIN_VALUE maps to null and a new session is created. A saved id of
    // 7 becomes ProgressSession(7).
    progressSession = savedInstanceState?.let {
      it.getLong("progress", Long.MIN_VALUE)
        .takeIf { it != Long.MIN_VALUE }?.toInt()?.let(ProgressFragment::ProgressSession)
    }
      ?: ProgressFragment.createSession()

    backButtonEnabled = savedInstanceState?.getBoolean("isBackButtonEnabled", true) ?: true

    RLog.d("onCreate isBackButtonEnabled ==> $backButtonEnabled")

    // Collects every subscription of this screen. It is assigned to the field only at the end.
    val disposable = CompositeDisposable()

    // onPostCreate runs before setContentView attaches ui.root.
    val ui = ui.apply {
      onPostCreate(this@PhoneAuthActivity)
    }

    // 切换登录方式
    ui.switchView
      ?.clicks()
      ?.throttleFirst(1, TimeUnit.SECONDS)
      ?.subscribe {
        // throttleFirst of one second lets a double tap start only one switch. The resulting
        // intent uses request code 0, and onActivityResult handles its result.
        customEvents.clickSwitchHyperlink()
        disposable.add(
          toSingle(LoginIntent, true, this)
            .subscribe { intent -> startActivityForResult(intent, 0) }
        )
      }
      ?.let(disposable::add)

    // DROP discards results that arrive faster than they can be handled. retry resubscribes after
    // an error, so one failure does not stop later results from setting RESULT_OK.
    authResults.toFlowable(BackpressureStrategy.DROP)
      .doOnNext { backButtonEnabled = false }
      .map { Intent() }
      .retry()
      .subscribe {
        setResult(Activity.RESULT_OK, it)
      }
      .let(disposable::add)

    // Because visibleSubject replays its latest value, a result that arrives while the screen is
    // visible finishes at once. Otherwise it waits until the screen resumes.
    authResults.toFlowable(BackpressureStrategy.DROP)
      .flatMap { visibleSubject.filter { it }.firstOrError().toFlowable() }
      .retry()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        finish()
      }
      .let(disposable::add)


    // Fetching starts only after permission emits true. replay(1).refCount() lets the views
    // subscribing at the same time share one fetch, and firstOrError turns it into a Single.
    val loginInfo = LoginPhoneInfoStore.loginInfoWithTTLMS(
      this,
      tracker = tracker,
      start = requestPermission(this)
        .filter { it }
        .firstOrError()
        .map { Unit }
    ).toFlowable().replay(1).refCount().firstOrError()

    setContentView(ui.root)

    // The number from the intent extra takes priority over the fetched one. After an error is
    // reported, Single.never keeps the error from reaching a subscriber that has no error handler.
    ui.maskedPhoneView?.let { view ->
      disposable.add((intent.getStringExtra(Key.maskedPhoneNumberKey)?.let {
        Single.just(it)
      } ?: loginInfo.map {
        it.phoneNumber
      })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError { ui.onLoadUIInfoError(this, it) }
        .onErrorResumeNext { Single.never<String>() }
        .subscribe { view.text = it })
    }
    // Same pattern for the carrier name: the extra first, otherwise the fetched vendor code,
    // mapped through ui.ispName.
    ui.ispNameView?.let { view ->
      disposable.add((intent.getStringExtra(Key.ispNameKey)?.let {
        Single.just(it)
      } ?: loginInfo.map {
        it.vendor
      })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError { ui.onLoadUIInfoError(this, it) }
        .onErrorResumeNext { Single.never<String>() }
        .subscribe {
          view.text = ui.ispName(this, it)
        })
    }
    ui.eulaView?.let { view ->
      view.movementMethod = LinkMovementMethod.getInstance()
      // The extra is used only if it has at least two entries, read as name then url. Otherwise
      // the fetched protocol name and url are used.
      disposable.add((intent.getStringArrayListExtra(Key.ispEulaKey)?.takeIf { it.size >= 2 }?.let {
        Single.just<List<String>>(it)
      } ?: loginInfo.map {
        listOf(it.protocolName, it.protocolUrl)
      })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError { ui.onLoadUIInfoError(this, it) }
        .onErrorResumeNext { Single.never<List<String>>() }
        .subscribe { (name, url) ->
          view.text = ui.eulaText(
            this,
            SpannableStringBuilder(view.text).append(name, object : ClickableSpan() {
              override fun onClick(widget: View) {
                ui.onClickIspEulaItem(this@PhoneAuthActivity, name, url)
              }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          )
        }
      )
    }
    disposable.add(
      ui.onTokenSuccess(this, object : Delegate.TokenStream {
        // Each enabled click fetches a token and passes it to block. A click that isLoginEnabled
        // rejects produces nothing.
        override fun <T> flatMapTokens(block: (TokenRet) -> Single<T>): Flowable<T> =
          ui.loginButton.clicks()
            .filter { ui.isLoginEnabled(this@PhoneAuthActivity) }
            .toFlowable(BackpressureStrategy.DROP)
            .flatMap { getLoginToken(5000).toFlowable() }
            .flatMap { block(it).toFlowable() }
      })
    )

    // Storing the composite disposes any earlier one through the observable delegate.
    this.disposable = disposable
  }

  /**
   * Forwards every dialog button click to the UI and always reports it as handled.
   */
  override fun onButtonClick(dialog: AppCompatDialogFragment, key: String, which: Int): Boolean {
    ui.rsDialogPostButtonClicked(this, dialog, key, which)
    return true
  }

  override fun onResume() {
    super.onResume()

    RLog.d("=== PhoneAuthActivity")

    // The duration entry is null when timeSubject holds no value. The list passes through
    // nonNullValues before toMap.
    tracker.page(
      "ali_authorization",
      listOf(
        Pair(
          "duration",
          LoginPhoneInfoStore.timeSubject.value?.let { value ->
            firstShownTime - value
          }?.toString()
        )
      ).nonNullValues().toMap()
    )
  }

  override fun onResumeFragments() {
    super.onResumeFragments()
    // Marks the screen visible, which releases any finish that is waiting on an auth result.
    visibleSubject.onNext(true)
  }

  override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    super.onSaveInstanceState(outState, outPersistentState)
    visibleSubject.onNext(false)
  }

  override fun onStop() {
    super.onStop()
    visibleSubject.onNext(false)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Checks again rather than trusting grantResults, and emits true only when nothing is pending.
    permissionGranted.onNext(pendingPermissions(this).isEmpty())
  }

  /**
   * Back presses are ignored unless the intent selected "realNamePhoneAuthUI". Even then, they are
   * ignored after an auth result has disabled back.
   */
  override fun onBackPressed() {
    val key = "realNamePhoneAuthUI"
    val keyValue = intent.getStringExtra(PhoneAuthActivity.Key.uiKey)
    if (!TextUtils.equals(key, keyValue)) {
      return
    }
    if (backButtonEnabled) {
      super.onBackPressed()
    }
  }

  /**
   * Returns null when the current disposable is not a CompositeDisposable, for example after
   * onDestroy. In that case the subscription is not tracked.
   */
  fun <T> changeLoginMethod(observable: Observable<T>): Boolean? {
    val change = observable.toFlowable(BackpressureStrategy.DROP)
      .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .flatMap {
        customEvents.clickSwitchHyperlink()
        toSingle(LoginIntent, true, this).toFlowable()
      }
      .observeOn(AndroidSchedulers.mainThread())
      .retry()
      .subscribe {
        startActivityForResult(it, 0)
      }

    return (disposable as? CompositeDisposable)?.add(change)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Goes through the delegate, which disposes every subscription made in onCreate.
    disposable = null
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // A child screen that sets "loginFinish" to true has completed login. Its result is passed
    // back and this screen closes; any other result goes to the UI hook.
    if (data?.getBooleanExtra("loginFinish", false) == true) {
      // 完成登陆流程
      setResult(resultCode, data)
      ui.postActivityResultWhenLoginFinish(this, requestCode, resultCode, data)
      finish()
    } else {
      ui.postActivityResult(this, requestCode, resultCode, data)
    }
  }

  /**
   * Sends the token, process id and auth code as a verification request. Whether it succeeds or
   * fails, it records an action with the duration.
   */
  fun verifyToken(tokenRet: TokenRet): Single<AuthenticationResult> =
    toSingle(
      InitiateAuthGeetestOneTap,
      InitiateAuthGeetestOneTap(tokenRet.token, tokenRet.processId, tokenRet.authcode, false),
      this
    ).measured { _, e, d ->
      val cause = e?.let { (it as? ProcessorException)?.internalGetRootCause() ?: it }
      // On failure, a ProcessorException is unwrapped to its root cause. The reason entry is set
      // only when that cause is a RussellException.
      tracker.action(
        if (e == null) "verified_token_success" else "verified_token_failed",
        listOf(
          Pair("duration", d.toString()),
          Pair(
            "verified_token_failed_reason",
            (cause as? RussellException)?.code
          )
        ).nonNullValues().toMap()
      )
    }.doOnSuccess {
    }
}
