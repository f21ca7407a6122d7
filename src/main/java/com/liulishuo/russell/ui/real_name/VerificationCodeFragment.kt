/*
 * Shows a verification-code entry screen whose view comes from a registered UI factory or
 * DefaultView. onCreateView wires Rx subscriptions that put the phone number in the prompt, run a
 * resend countdown, request resends and submit the code. Config lives in the arguments, and its
 * changes reach the view through a BehaviorSubject, so a view built after config was set still
 * gets it. The host activity receives submissions and resend requests through Callback. All
 * subscriptions share one CompositeDisposable, which is disposed when the view is destroyed or
 * rebuilt.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.util.RLog
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import kotlinx.android.parcel.Parcelize

private const val verificationCodeKey = "verificationCode"

class VerificationCodeFragment : Fragment(), RussellTrackable {

  companion object {
    /**
     * Factories keyed by name; onCreateView reads only the "verificationCode" entry, which
     * registerDefaultUi writes.
     */
    private val uiRegistry = ConcurrentHashMap<String, (VerificationCodeFragment, LayoutInflater, ViewGroup?, Bundle?) -> UI>()

    fun getUiRegistry() = uiRegistry

    /**
     * A later registration under the same key replaces the earlier one.
     */
    fun registerUi(key: String, block: (VerificationCodeFragment, LayoutInflater, ViewGroup?, Bundle?) -> UI) {
      uiRegistry[key] = block
    }

    fun registerDefaultUi(ui: (VerificationCodeFragment, LayoutInflater, ViewGroup?, Bundle?) -> UI) {
      registerUi("verificationCode", ui)
    }
  }

  private val trackable = RussellTrackable.create()

  interface ViewHolder {
    val root: View
    val tvPrompt: TextView
    val et: EditText
    val button: TextView
  }

  interface UI : ViewHolder {
    class Default(override val root: View,
                  override val tvPrompt: TextView,
                  override val et: EditText,
                  override val button: TextView) : UI

  }

  @Parcelize
  data class Config internal constructor(val mobileNumber: String, val interval: Int = 60) : Parcelable

  interface Callback {
    fun onCodeSubmitted(fragment: VerificationCodeFragment, code: String)

    fun onResendRequested(fragment: VerificationCodeFragment)

    fun onCancelled(fragment: VerificationCodeFragment)
  }

  /**
   * Class name plus identity hash gives each instance its own page id for decorateForABTest.
   */
  private val thanos_random_page_id_fragment_sakurajiang = javaClass.name + "#" + hashCode()

  /**
   * Replays the latest config to each new subscriber, so subscriptions made in onCreateView see a
   * config set before it ran.
   */
  private val configSubject = BehaviorSubject.create<Config>()

  // Every non-null config written to the arguments is also pushed to configSubject.
  var config: Config? by parcelableArguments<Config>().isomap({ it }) {
    it?.also { configSubject.onNext(it) }
  }
  /**
   * Assigning a new disposable disposes the previous one, so a rebuilt view, or setting null in
   * onDestroyView, cancels the old subscriptions.
   */
  private var disposable by Delegates.observable<Disposable?>(null) { _, old, _ -> old?.dispose() }


  override val tracker: EnvTracker
    get() = trackable.tracker

  override var inheritedTracker: EnvTracker? by trackable::inheritedTracker

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Tracker state saved here is restored in onCreate.
    tracker.saveInstanceState(outState)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    savedInstanceState?.let { tracker.restoreInstanceState(it) }
  }

  override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
    if (enter) {
      // runCatching turns a failed load, such as nextAnim 0 with no animation, into null, so no
      // listener is attached and the keyboard is not shown.
      return kotlin.runCatching {
        super.onCreateAnimation(transit, enter, nextAnim) ?: AnimationUtils.loadAnimation(context, nextAnim)
      }.getOrNull()?.apply {
        setAnimationListener(object : Animation.AnimationListener {
          override fun onAnimationStart(animation: Animation?) {}

          override fun onAnimationRepeat(animation: Animation?) {}

          // Show the keyboard once the enter animation has finished.
          override fun onAnimationEnd(animation: Animation?) {
            codeInput?.run { (this@VerificationCodeFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) }
          }
        })
      }
    } else {
      return super.onCreateAnimation(transit, enter, nextAnim)
    }
  }

  /**
   * Looked up on each access; it is null when there is no view, or when the UI's layout lacks this
   * id.
   */
  val codeInput: EditText?
    get() = view?.findViewById(R.id.rs_real_name_verification_code_input)

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    tracker.page("retrieve_validation_code")
    RLog.d("=== VerificationCodeFragment")

    FragmentTrackHelper.trackFragmentResume(this)
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {

    val uiRegistry = uiRegistry

    // Falls back to DefaultView when nothing is registered under that key.
    val ui = (uiRegistry["verificationCode"] ?: DefaultView)(this, inflater, container, savedInstanceState)

    CompositeDisposable().also { disposable = it }.run {
      // retry resubscribes after an error, so one failing update does not end the stream.
      add(configSubject.observeOn(AndroidSchedulers.mainThread()).retry()
        .subscribe { config ->
          ui.tvPrompt.text = context?.getString(R.string.rs_real_name_verification_code_prompt, config.mobileNumber)
        })

      // Countdown on the resend button; it is enabled again when the interval has elapsed.
      add(configSubject.observeOn(AndroidSchedulers.mainThread()).switchMap { config ->
        Observable.interval(0, 1, TimeUnit.SECONDS)
          .take(config.interval.toLong())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe {
            // Runs each time switchMap subscribes to a countdown; a new config cancels the running
            // countdown and starts over.
            ui.button.isEnabled = false
          }
          .doOnNext { i ->
            ui.button.text = activity?.getString(R.string.rs_real_name_verification_code_resend_wait, config.interval - i - 1)
          }
          .ignoreElements()
          .toSingleDefault(Unit)
          .toObservable()
      }.retry().subscribe {
        // Reached when take completes: with interval 60, ticks 0 to 59 showed 59 down to 0
        // seconds, then the button reads resend again.
        ui.button.setText(R.string.rs_real_name_verification_code_resend)
        ui.button.isEnabled = true
      })

      add(ui.button.clicks().retry()
        .subscribe {
          (activity as? Callback)?.onResendRequested(this@VerificationCodeFragment)
          tracker.action("click_resend_validation_code")
          // Clearing the field makes the text pass through empty, so a next entry that repeats the
          // last code still gets past distinctUntilChanged.
          ui.et.text = null
          ui.button.isEnabled = false
          // Rewriting config pushes it through the subject, which restarts a 60-second countdown;
          // if config is null nothing restarts and the button stays disabled.
          config = config?.copy(interval = 60)
        })

      // The code is submitted as soon as six characters have been entered.
      add(ui.et.textChanges().map { it.toString() }.distinctUntilChanged().filter { it.length == 6 }.retry()
        .subscribe {
          (activity as? Callback)?.onCodeSubmitted(this@VerificationCodeFragment, it)
          tracker.action("submit_validation_code")
        })
    }


    val root = ui.root
    return when {
      // For a fragment in the Thanos plan, the view returned is the one from decorateForABTest,
      // not the bare root.
      FragmentUtil.isInThanosPlan(this) -> {
        ThanosFragmentLifeCycle.decorateForABTest(
          this,
          TimeUtils.currentTimestamp(),
          thanos_random_page_id_fragment_sakurajiang,
          root
        )
      }
      else -> root
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Setting null disposes every subscription, releasing the views their lambdas hold.
    disposable = null
  }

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
