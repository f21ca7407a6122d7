/*
 * Shows a phone-number entry screen and reports back presses and validated numbers to the hosting
 * activity. onCreateView picks a view-model factory from the registered factories by the
 * fragment's ui key, or falls back to Config's companion. That factory builds the view and its
 * reactive streams. The fragment subscribes to the view model's backClicks and phoneNumbers, lets
 * through at most one event per five seconds on each, and forwards them to the activity's
 * Callback. All of these subscriptions sit in one CompositeDisposable that onDestroyView disposes,
 * and onCreate and onSaveInstanceState carry the tracker state and the progress session id across
 * recreation.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.hbb20.CountryCodePicker
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.partial
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.ProgressFragment
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.Spacer
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import kotlinx.android.parcel.Parcelize

class PhoneNumberFragment : androidx.fragment.app.Fragment(), RussellTrackable, RussellDialog.Callback.Singleton {

  /**
   * Assigning a new value disposes the previous one, so the reassignment in onCreateView and the
   * null in onDestroyView both tear down the earlier subscriptions.
   */
  private var disposable by Delegates.observable(null as Disposable?) { _, old, _ -> old?.dispose() }

  private val trackableImpl = RussellTrackable.create()
  private val dialogCallbackImpl = RussellDialog.Callback.Singleton.instance
  private val thanos_random_page_id_fragment_sakurajiang = javaClass.name + "#" + hashCode()

  /**
   * Parcelable screen settings. Each string resource id in link names text inside msg that becomes
   * tappable, and it is paired by position with the Intent at the same index of lintIntent.
   */
  @Parcelize
  data class Config(
      val backButtonEnabled: Boolean = false,
      @StringRes val title: Int = R.string.rs_real_name_bind_mobile,
      val msg: String,
      @StringRes val buttonText: Int = R.string.rs_real_name_bind_mobile_next,
      val link: List<Int> = emptyList(),
      val lintIntent: List<Intent> = emptyList()
  ) : Parcelable {
    // Inflates the layout inside the block passed to bootstrap and wires its streams. Every
    // subscription goes into one CompositeDisposable, which the returned ViewModel delegates to as
    // its Disposable, so disposing the view model stops them all.
    fun createViewModel(fragment: PhoneNumberFragment, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewModel {
      val disposable = CompositeDisposable()

      val nextButtonThrottle = 500

      lateinit var confirmedPhoneNumber: Observable<CharSequence>

      lateinit var editText: EditText

      val defaultBackClicked = PublishSubject.create<Unit>()

      // The back button is enabled only when the skip button is not used and config enables it.
      // Its click pushes Unit into defaultBackClicked.
      val root = inflater.bootstrap(
          null,
          !fragment.useSkipButton && fragment.config?.backButtonEnabled == true,
          defaultBackClicked::onNext partial Unit
      ) {
        inflater.inflate(R.layout.fragment_real_name_phone_number, this)

        val clearButton = findViewById<ImageButton>(R.id.rs_real_name_phone_number_clear)
        val nextButton = findViewById<Button>(R.id.rs_real_name_phone_number_next)
        editText = findViewById<EditText>(R.id.rs_real_name_phone_number_input_edit_text)
        // replay(1).refCount() shares one text watcher between the subscribers below and gives
        // each new subscriber the latest text.
        val numberChanges: Observable<CharSequence> = editText.textChanges().replay(1).refCount()
        val countryCode = findViewById<CountryCodePicker>(R.id.rs_real_name_phone_number_country_code_picker)
        val codeChanges: Observable<String> = countryCode.changes()
            .map { it.selectedCountryCodeWithPlus }
            .replay(1).refCount()

        // The clear button is hidden (INVISIBLE, so it keeps its space) and disabled whenever the
        // field is empty.
        disposable.add(
            numberChanges.map { it.isNotEmpty() }.subscribe { hasText ->
              clearButton.visibility = if (hasText) {
                View.VISIBLE
              } else {
                View.INVISIBLE
              }
              clearButton.isEnabled = hasText
            }
        )

        clearButton.clicks().subscribe {
          editText.setText(null, TextView.BufferType.EDITABLE)
        }.let(disposable::add)

        val validated = numberChanges.map { it.toString() }.validateWithCountryCode(codeChanges)

        // Each validated value is written back into the field with the cursor placed at the end.
        disposable.add(
            validated
                .subscribe(editText::setEditableAndSelectEnd)
        )

        // Clicks within 500 ms of the last accepted one are dropped before validation. A click
        // yields a number only if validation passes; invalid input shows a centered toast and
        // emits nothing. switchMap drops the pending result of an earlier click when a new click
        // arrives.
        confirmedPhoneNumber = nextButton.clicks()
            // add time throttle to pre-validation period to avoid redundant clicks.
            .throttleFirst(nextButtonThrottle.toLong(), TimeUnit.MILLISECONDS)
            .publish()
            .refCount()
            .doOnEach { fragment.tracker.action("click_next_button") }
            .switchMap<CharSequence> {
              val context = fragment.context

              if (context != null) {
                val result = context.validatePhoneNumber(
                    code = countryCode.selectedCountryCodeWithPlus,
                    number = editText.text.toString()
                )
                when (result) {
                  is Left -> Observable.empty<String>()
                      .doOnSubscribe {
                        // The toast appears on subscription, on the main thread, and the empty
                        // stream then completes, so no number is emitted.
                        Toast.makeText(context, result.value, Toast.LENGTH_SHORT)
                            .apply {
                              setGravity(Gravity.CENTER, 0, 0)
                            }
                            .show()
                      }
                      .subscribeOn(AndroidSchedulers.mainThread())
                  is Right -> Observable.just(result.value)
                }
              } else {
                // Without a context the click is swallowed and nothing is validated.
                Observable.empty()
              }
            }


        editText.addTextChangedListener(Spacer(20, 3, 4))
        findViewById<TextView>(R.id.rs_real_name_phone_number_title)
            .setText(title)
        val msgTv = findViewById<TextView>(
            R.id.rs_real_name_phone_number_prompt).apply {
          // LinkMovementMethod is needed for the ClickableSpans set below to receive taps.
          movementMethod = LinkMovementMethod.getInstance()
        }
        val string = SpannableString(msg)
        // zip stops at the shorter list, so a link id without a matching Intent, or the reverse,
        // is ignored.
        link.zip(lintIntent).forEach {
          val linked = inflater.context.getString(it.first)
          val intent = it.second
          var index = 0
          // Marks every occurrence. For msg "see terms or terms" with linked "terms", it spans
          // 4..9, then resumes at 9 and spans 13..18, then indexOf returns -1 and the loop ends.
          do {
            index = string.indexOf(linked, index)
            if (index >= 0) {
              string.setSpan(
                  object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                      super.updateDrawState(ds)
                      // The link keeps the color from super.updateDrawState but loses the
                      // underline.
                      ds.isUnderlineText = false
                    }

                    @SensorsDataInstrumented
                    override fun onClick(widget: View?) {
                      fragment.tracker.action("click_privacy_policy")
                      fragment.startActivity(intent)
                      SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }
                  },
                  index,
                  linked.length + index,
                  Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
              // Advancing past the match keeps the next search from finding the same occurrence.
              index += linked.length
            }
          } while (index > 0)
        }
        msgTv.setText(string, TextView.BufferType.SPANNABLE)
        nextButton.setText(buttonText)

        countryCode.fix(fragment.activity)
      }

      // This is the opposite case from bootstrap's back-button flag: when both the skip button and
      // back navigation are enabled, a skip button with an 18 dp right margin is added to the
      // title bar instead.
      if (fragment.useSkipButton && fragment.config?.backButtonEnabled == true) {
        val action = root.findViewById<RelativeLayout>(R.id.rs_real_name_title_bar)
        val skip =
            inflater.inflate(R.layout.button_rs_skip, action, true).findViewById<TextView>(R.id.skip_button)
        (skip.layoutParams as? RelativeLayout.LayoutParams)?.rightMargin =
            with(ResourcesApi(skip.resources)) { 18f.dpToPx() }.roundToInt()
        // Skip clicks feed the same subject as the back button, so both surface through
        // backClicks.
        skip.clicks().map { }.subscribe(defaultBackClicked::onNext).let { d -> disposable.add(d) }
      }

      // createViewModel runs on each view creation, so the map ensures a fragment gets only one
      // observer, which logs the page on every resume. Weak keys let discarded fragments be
      // collected.
      if (fragmentObservers[fragment] == null) {
        val observer = object : LifecycleObserver {
          @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
          fun onResume(owner: LifecycleOwner) {
            (owner as? PhoneNumberFragment)?.tracker?.page("binding_number")
          }
        }
        fragment.lifecycle.addObserver(observer)
        fragmentObservers[fragment] = observer
      }

      // The view model's Disposable methods go to the shared CompositeDisposable.
      return object : ViewModel, Disposable by disposable {
        override val root = root
        override val backClicks: Observable<Unit> = defaultBackClicked
        override val phoneNumbers: Observable<CharSequence> = confirmedPhoneNumber

        override fun setPhoneNumber(phoneNumber: CharSequence) {
          editText.setEditableAndSelectEnd(phoneNumber)
        }
      }
    }

    companion object : (PhoneNumberFragment, LayoutInflater, ViewGroup?, Bundle?) -> ViewModel {
      val fragmentObservers = WeakHashMap<Fragment, LifecycleObserver>()

      /**
       * When the fragment has no config, it uses a default Config with an empty message and no
       * links.
       */
      override fun invoke(fragment: PhoneNumberFragment, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewModel =
          fragment.config.let { config ->
            config ?: Config(msg = "")
          }.createViewModel(fragment, inflater, container, savedInstanceState)
    }
  }

  interface ViewModel : Disposable {
    val root: View
    val backClicks: Observable<Unit>
    val phoneNumbers: Observable<CharSequence>

    fun setPhoneNumber(phoneNumber: CharSequence)

    companion object {
      // The delegate makes this key the ViewModel's canonical name plus "_login", i.e.
      // "com.liulishuo.russell.ui.real_name.PhoneNumberFragment.ViewModel_login".
      val login by this

      // Factory keys are built from the view model's class name and the property name.
      operator fun getValue(thisRef: Any?, property: KProperty<*>): String =
          "${ViewModel::class.java.canonicalName}_${property.name}"

      init {
        // Runs when this companion is first initialized and puts Login under the login key, unless
        // a later registration replaces it.
        registerFactory(login, Login)
      }
    }
  }

  companion object {
    /**
     * Concurrent map from key to factory. Registering under an existing key replaces the earlier
     * factory.
     */
    val factories = ConcurrentHashMap<String, (PhoneNumberFragment, LayoutInflater, ViewGroup?, Bundle?) -> ViewModel>()

    fun registerFactory(key: String,
        block: (PhoneNumberFragment, LayoutInflater, ViewGroup?, Bundle?) -> ViewModel
    ) {
      factories[key] = block
    }

    fun registerDefault(
        ui: (PhoneNumberFragment, LayoutInflater, ViewGroup?, Bundle?) -> ViewModel
    ) {
      // Replaces whatever factory is registered under the login key.
      registerFactory(key = ViewModel.login, block = ui)
    }
  }

  /**
   * Null when the activity does not implement Callback, in which case back and submit events are
   * dropped.
   */
  val activityCallback
    get() = activity as? Callback

  /**
   * Holds the view model built in onCreateView until onDestroyView clears it.
   */
  private val lazyViewModel = UnsafeLazy<ViewModel>()

  interface Callback {
    fun onBackClicked(fragment: PhoneNumberFragment)

    fun onNumberSubmitted(fragment: PhoneNumberFragment, number: String)

    fun onPlatformSelected(fragment: PhoneNumberFragment, platform: String)
  }

  internal var progressSession: ProgressFragment.ProgressSession? = null

  /**
   * Null while the fragment has no view.
   */
  val phoneNumberInput: EditText?
    get() = view?.findViewById(R.id.rs_real_name_phone_number_input_edit_text)

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    tracker.saveInstanceState(outState)
    // The session id is saved so onCreate can reattach to the same progress session after
    // recreation.
    progressSession?.let {
      outState.putInt("progress", it.id)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (savedInstanceState != null) {
      tracker.restoreInstanceState(savedInstanceState)
    }

    // An absent or zero saved id means no session was saved, so a new one is created.
    progressSession = if (savedInstanceState != null) {
      val id = savedInstanceState.getInt("progress", 0)
      if (id != 0) {
        ProgressFragment.ProgressSession(id)
      } else {
        ProgressFragment.createSession()
      }
    } else {
      ProgressFragment.createSession()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // A view model still held is reused. Otherwise the factory registered under ui is used, or
    // Config's companion if ui is null or unregistered.
    val vm = lazyViewModel.value ?: run {
      val factory = ui?.let(factories::get) ?: Config
      val fresh = factory(this, inflater, container, savedInstanceState)
      lazyViewModel.value = fresh
      fresh
    }

    // throttleFirst keeps the first event and ignores the rest for five seconds. For example, two
    // valid submissions two seconds apart reach onNumberSubmitted only once. The view model is
    // added too, so both are disposed together.
    disposable = CompositeDisposable().apply {
      addAll(
          vm,
          vm.backClicks.throttleFirst(5, TimeUnit.SECONDS).subscribe { activityCallback?.onBackClicked(this@PhoneNumberFragment) },
          vm.phoneNumbers.throttleFirst(5, TimeUnit.SECONDS).subscribe { activityCallback?.onNumberSubmitted(this@PhoneNumberFragment, it.toString()) }
      )
    }

    val root = vm.root
    // The Thanos call may return a replacement view; if it returns null, the view model's root is
    // used.
    return if (FragmentUtil.isFragment(this)) {
      ThanosFragmentLifeCycle.dispatchCreateView(this,
          TimeUtils.now(),
          thanos_random_page_id_fragment_sakurajiang,
          root) ?: root
    } else {
      root
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the view model before disposing makes the next onCreateView build a fresh one.
    // Setting null disposes the view model and the callback subscriptions.
    lazyViewModel.clear()
    disposable = null
  }

  /**
   * Gives this fragment's tracker to any child fragment that is RussellTrackable, as its inherited
   * tracker.
   */
  override fun onAttachFragment(childFragment: androidx.fragment.app.Fragment) {
    super.onAttachFragment(childFragment)
    (childFragment as? RussellTrackable)?.inheritedTracker = tracker
  }

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    FragmentTrackHelper.trackFragmentResume(this)
  }

  /**
   * Dialog button handling and the dialog callback are both forwarded to dialogCallbackImpl.
   */
  override fun onButtonClick(dialog: androidx.appcompat.app.AppCompatDialogFragment, key: String, index: Int): Boolean = dialogCallbackImpl.onButtonClick(dialog, key, index)
  override var callback: RussellDialog.Callback?
    get() = dialogCallbackImpl.callback
    set(value) { dialogCallbackImpl.callback = value }

  /**
   * Tracker state is kept in trackableImpl; this fragment only forwards to it.
   */
  override var inheritedTracker: EnvTracker?
    get() = trackableImpl.inheritedTracker
    set(value) {
      trackableImpl.inheritedTracker = value
    }
  override val tracker: EnvTracker
    get() = trackableImpl.tracker

  @SensorsDataInstrumented
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
  }

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
  }
}
