/*
 * Shows a bottom-anchored dialog that runs a two-step phone binding flow in child fragments. On
 * resume, if no step fragment is present and a token argument exists, a RequestCodeFragment goes
 * into the root container. onVerifyCode then swaps in a VerifyCodeFragment on the back stack,
 * carrying both the session and the token. Results, errors, cancels and dismissals go to the
 * activity only when it implements BindMobileCallback and is not finishing. The token must be set
 * through args before the fragment resumes, or no step is shown.
 */
package com.liulishuo.russell.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.BindFinal
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.plusAssign
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

class BindMobileFragment : DialogFragment(), BindMobileHost {

  companion object {
    /**
     * Shared by all instances and lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var env: AuthEnv
  }

  //log
  val logger = createTagLogger("parent")

  /**
   * The identity hash makes this page id differ per instance; it is handed to lifecycle tracking
   * when the view is created.
   */
  private val thanos_random_page_id_fragment = javaClass.name + "#" + hashCode()

  init {
    // Called in the initializer so the style is in place before the dialog is built.
    setStyle(STYLE_NO_TITLE, R.style.russell_dialog)
  }

  /**
   * Recomputed on each access, so it is null once the activity is gone, finishing or not a
   * BindMobileCallback; every forwarded event is then dropped silently.
   */
  private val callback: BindMobileCallback?
    get() = activity?.takeIf {
      !it.isFinishing
    } as? BindMobileCallback

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    // The dialog may not exist yet here; the safe calls then skip the positioning.
    dialog?.window?.attributes?.gravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL

    val view = inflater.inflate(
      R.layout.rs_bind_mobile_dialog,
      container, false
    )

    view.findViewById<View>(R.id.rs_bind_mobile_back).setOnClickListener {
      onBackPressed()
      HookActionEvent.onClick(it)
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    // When the fragment is trackable, the view returned by the tracking helper is used in place of
    // the inflated one.
    if (FragmentUtil.isTrackable(this)) {
      return ThanosFragmentLifeCycle.onCreateView(
        this,
        TimeUtils.now(),
        thanos_random_page_id_fragment, view
      )
    }

    return view
  }

  object State {
    sealed class Step {
      object Empty : Step()
      object RequestCode : Step()
      object VerifyCode : Step()
    }
  }

  /**
   * The step is read from the child fragments instead of being stored, so it stays right after
   * recreation restores them; the first matching fragment in list order decides.
   */
  private val state = object {
    fun currentStep(): State.Step {
      childFragmentManager.fragments.forEach {
        if (it is RequestCodeFragment) return State.Step.RequestCode
        if (it is VerifyCodeFragment) return State.Step.VerifyCode
      }
      return State.Step.Empty
    }
  }

  /**
   * Reads and writes go straight to the arguments bundle, which is created on the first write, so
   * the token survives recreation.
   */
  inner class Args {
    var token: String?
      get() = arguments?.getString("token")
      set(value) {
        arguments = (arguments ?: Bundle()).apply {
          putString("token", value)
        }
      }
  }

  val args = Args()

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    // Only an empty container gets a first step, so a request or verify screen that is already
    // showing is kept; a null token leaves the dialog empty.
    if (state.currentStep() == State.Step.Empty) args.token?.let {
      (childFragmentManager.findFragmentByTag("request") as? RequestCodeFragment ?: RequestCodeFragment())
        .apply {
          // A request fragment restored under the same tag is reused rather than duplicated.
          this.args.token = it
        }
        .let { fragment ->
          childFragmentManager.beginTransaction()
            .replace(R.id.russell_bind_mobile_root, fragment, "request")
            .commit()
        }
    }
    FragmentTrackHelper.trackFragmentResume(this)
  }

  override fun onStartSession() {
    logger("start session")
  }

  override fun onError(throwable: Throwable) {
    logger("onError ${throwable.message}")
    callback?.onError(this, throwable)
  }

  /**
   * The verify fragment is reused when found by tag; with a null token nothing is committed, so
   * the session is set but never shown.
   */
  override fun onVerifyCode(session: BindMobileSession) {
    logger.invoke("verifyCode $session")
    (childFragmentManager.findFragmentByTag("verify") as? VerifyCodeFragment ?: VerifyCodeFragment())
      .apply {
        this.args.session = session
      }
      .let { fragment ->
        args.token?.let { token ->
          fragment.args.token = token
          // Allowing state loss lets this run after state is saved; the back stack entry is what
          // lets onBackPressed return to the request step.
          childFragmentManager.beginTransaction()
            .setCustomAnimations(
              R.anim.russell_slide_in_horiz,
              R.anim.russell_slide_out_horiz_left,
              R.anim.russell_slide_in_horiz_left,
              R.anim.russell_slide_out_horiz
            )
            .replace(R.id.russell_bind_mobile_root, fragment, "verify")
            .addToBackStack("verify")
            .commitAllowingStateLoss()
        }
      }
  }

  override fun onDoneVerifyCode(result: BindFinal.Response) {
    logger("doneVerifyCode $result")
    callback?.onResponse(this, result)
  }

  /**
   * The CompositeDisposable itself is returned as the dispose function, with the host's handle
   * added to it.
   */
  override fun showRegionPicker(context: Context, regionCodes: List<RegionCode>, currentCode: RegionCode, callback: (RegionCode) -> Unit): () -> Unit {
    val disposables = CompositeDisposable()
    val dispose = this.callback?.showRegionPicker(context, regionCodes, currentCode, callback)
    // without a picker, hand back an already disposed handle
    if (dispose != null) disposables += dispose else disposables()
    return disposables
  }

  /**
   * Cancellation is reported to the host after the default dialog handling has run.
   */
  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    callback?.onCancel(this)
  }

  fun onBackPressed() {
    // pop the child back stack first, otherwise let the host handle it
    if (childFragmentManager.backStackEntryCount > 0) {
      childFragmentManager.popBackStack()
    } else {
      callback?.onDismiss(this)
    }
  }

  /**
   * This and the next two overrides only forward lifecycle events to tracking after calling super.
   */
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
