/*
 * Runs the screen where the user types a six-digit verification code to bind a mobile number, and
 * reports outcomes to a parent implementing BindMobileHost. onCreateView checks the session and
 * token, wires a text watcher and a resend countdown, and collects every teardown step in one
 * CompositeDisposable that becomes lifetime. The first code check and the countdown are deferred
 * into pendingAction, which onViewStateRestored runs once. onDestroyView replaces lifetime, which
 * runs the collected teardown.
 */
package com.liulishuo.russell.ui

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.BindMobileCode
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.BindParams
import com.liulishuo.russell.api.generic.GenericApi
import com.liulishuo.russell.bindMobileFlow
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.plusAssign
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed
import kotlin.properties.Delegates

internal class VerifyCodeFragment : Fragment() {

  /**
   * Runs once and is cleared in onViewStateRestored, so the first code check and the timer start
   * only after the view state is restored.
   */
  var pendingAction: (() -> Unit)? = null

  val args = Args()
  val reporter = createTagLogger("verify")
  // replacing the lifetime disposes the previous one
  var lifetime: () -> Unit by Delegates.observable(getDisposed()) { _, old, _ -> old() }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.rs_bind_mobile_code, container, false)
    val compositeDisposable = CompositeDisposable()

    val textView = view.findViewById<TextView>(R.id.tv_rs_bind_mobile_code_hint)
    val editText = view.findViewById<GridEditText>(R.id.ed_rs_bind_mobile_code)
    // The keyboard is requested after 1000 ms; if the fragment has no activity by then, nothing
    // happens.
    editText.postDelayed({
      val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
      val imn = imm as? InputMethodManager
      imn?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }, 1000)

    val resendButton = view.findViewById<Button>(R.id.bt_rs_bind_mobile_code_resend)

    // preconditions check
    val mobile = args.session?.mobile
    // When session or mobile is missing, the host gets an error and the empty composite is still
    // installed as lifetime, so the previous lifetime is disposed and no watcher or timer is set
    // up.
    if (args.session == null || mobile == null) {
      (parentFragment as? BindMobileHost)?.onError(IllegalArgumentException("empty session"))
      lifetime = compositeDisposable
      return view
    }
    val token = args.token ?: run {
      (parentFragment as? BindMobileHost)?.onError(IllegalArgumentException("empty token"))
      lifetime = compositeDisposable
      return view
    }

    textView.text = this.getString(R.string.rs_bind_mobile_code_hint, maskPhone(mobile))

    // Assigning a new disposable runs the old one, so each call to startResendTimer cancels any
    // earlier timer, and assigning getDisposed() only cancels.
    var counter by Delegates.observable(getDisposed()) { _, old, _ -> old() }

    fun startResendTimer() {
      resendButton.isEnabled = false
      resendButton.setOnClickListener(null)
      resendButton.text = this.getString(R.string.rs_bind_mobile_resend_timer, 60)
      // Counts 60000 ms in 1000 ms ticks, and remain / 1000 truncates, so 59400 ms remaining shows
      // 59.
      val timer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(remain: Long) {
          resendButton.text = this@VerifyCodeFragment.getString(R.string.rs_bind_mobile_resend_timer, remain / 1000)
        }

        override fun onFinish() {
          resendButton.isEnabled = true
          resendButton.text = getText(R.string.rs_bind_mobile_resend_code)
          // The click restarts the countdown first, which disables the button, so only one resend
          // request goes out per countdown.
          resendButton.setOnClickListener {
            startResendTimer()

            (parentFragment as? BindMobileHost)?.onStartSession()

            val code = BindMobileCode(mobile, token, false)
            with(object : AuthEnv by BindMobileFragment.env, GenericApi {}) {
              val api = bindMobileFlow.genericApi1 { result ->
                (parentFragment as? BindMobileHost)?.run {
                  when (result) {
                    is Left -> onError(result.value)
                    is Right -> onVerifyCode(result.value)
                  }.let { }
                }
              }
              api.step1(code, it.context)
              // Adding cancel to the view's composite means destroying the view cancels a resend
              // still in flight.
              compositeDisposable += api::cancel
            }
          }
        }
      }

      counter = CompositeDisposable().apply { this += timer::cancel }
      timer.start()
    }

    fun updateEvents() {
      // Keeps only ASCII digits, so "12 3-456" becomes "123456"; only exactly six digits trigger a
      // request, and five or seven do nothing.
      val text = editText.text.toString().trim().filterTo(StringBuilder(), "0123456789"::contains).toString()
      text.takeIf { it.length == 6 }?.let {
        val session = args.session
        if (session != null) {
          with(object : AuthEnv by BindMobileFragment.env, GenericApi {}) {
            (parentFragment as? BindMobileHost)?.onStartSession()

            // onStartSession has already been called, but with no activity no request is sent and
            // no result follows.
            activity?.let { activity ->
              val api = session.genericApi1 { result ->
                (parentFragment as? BindMobileHost)?.run {
                  when (result) {
                    is Left -> onError(result.value)
                    is Right -> onDoneVerifyCode(result.value)
                  }.let { }
                }
              }
              api.step1(BindParams(it), activity)
              compositeDisposable += api::cancel
            }
          }
        } else {
          (parentFragment as? BindMobileHost)?.onError(IllegalArgumentException("empty session"))
        }
      }
    }

    val watcher = object : TextWatcher {
      override fun onTextChanged(d: CharSequence?, start: Int, p2: Int, p3: Int) {
        updateEvents()
      }

      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
      override fun afterTextChanged(p0: Editable?) {}
    }

    // Added before the listener is attached, so disposal always removes it.
    compositeDisposable += { editText.removeTextChangedListener(watcher) }
    editText.addTextChangedListener(watcher)
    // Teardown cancels the timer through counter and leaves the button disabled, without a
    // listener, showing the resend label.
    compositeDisposable += {
      counter = getDisposed()
      resendButton.isEnabled = false
      resendButton.setOnClickListener(null)
      resendButton.text = getText(R.string.rs_bind_mobile_resend_code)
    }

    pendingAction = {
      updateEvents()
      startResendTimer()
    }
    lifetime = compositeDisposable
    return view
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    pendingAction?.invoke()
    pendingAction = null
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Assigning lifetime runs the composite from onCreateView: it removes the watcher, stops the
    // timer and cancels pending requests.
    lifetime = getDisposed()
  }

  /**
   * Values live in the fragment's arguments bundle, so they survive fragment recreation; each
   * setter creates the bundle if there is none.
   */
  inner class Args {
    var session: BindMobileSession?
      get() = arguments?.getParcelable("session")
      set(value) {
        arguments = (arguments ?: Bundle()).apply {
          putParcelable("session", value)
        }
      }

    var token: String?
      get() = arguments?.getString("token")
      set(value) {
        arguments = (arguments ?: Bundle()).apply {
          putString("token", value)
        }
      }
  }
}
