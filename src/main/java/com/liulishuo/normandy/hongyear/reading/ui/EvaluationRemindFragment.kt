/*
 * Shows a dialog reminding the user of an evaluation: the companion's show packs an Evaluation
 * into the fragment arguments, onCreate reads it back, and onViewCreated fills the title,
 * subtitle, time limit and question count from it. The start button opens the evaluation detail
 * page for that course and unit, then closes the dialog; the close button only closes it. Each
 * click and lifecycle callback reports to the behavior and analytics hooks after its own work.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.liulishuo.normandy.hongyear.R
import com.liulishuo.normandy.hongyear.reading.Evaluation
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.fragment_evaluation_remind.view.*

class EvaluationRemindFragment : DialogFragment() {
  companion object {
    /**
     * Passing the Evaluation through arguments keeps it in the Bundle the fragment framework
     * restores on recreation; the key must match the one read in onCreate.
     */
    fun show(activity: FragmentActivity, evaluation: Evaluation) {
      val fragment = EvaluationRemindFragment()
      fragment.arguments = Bundle().apply {
        putSerializable("evaluation", evaluation)
      }
      fragment.showSafe(activity.supportFragmentManager, "EvaluationRemindFragment")
    }
  }

  private var evaluation: Evaluation? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Leaves evaluation null when there are no arguments or no value under the key; later uses go
    // through safe calls, so the labels then show nothing and the start button only dismisses.
    evaluation = arguments?.getSerializable("evaluation") as Evaluation?
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The no-title feature must be requested before the dialog's content is set, so it is done
    // here rather than in onViewCreated.
    dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val inflate = inflater.inflate(R.layout.fragment_evaluation_remind, container)
    // When the tracking check passes, the view returned by the tracking lifecycle call is used as
    // this fragment's view instead of the inflated one.
    return if (FragmentUtil.checkTrackFFShowFragment(this)) {
      ThanosFragmentLifeCycle.onFragmentCreateView(this, TimeUtils.getCurrentElapsedRealtime(), "thanos_random_page_id_fragment_example", inflate)
    } else {
      inflate
    }
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Outside taps do not dismiss.
    dialog!!.setCanceledOnTouchOutside(false)
    dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    requireView().title_view.text = evaluation?.title
    requireView().sub_title_view.text = evaluation?.subTitle
    // Divides the seconds by 60 for a label reading "time limit N minutes"; a limit of 600 shows
    // 10.
    requireView().time_limit_view.text = evaluation?.let { "限时${it.limitInSeconds / 60}分钟" }
    requireView().count_view.text = evaluation?.let { "共${(it.activityCnt)}题" }
    requireView().goto_view.setOnClickListener { clicked ->
      evaluation?.let { evaluatiObject ->
        PageRouter.openNativePage(
          view.context, "/Hongyear/Evaluation/Detail", mapOf(
            "courseId" to evaluatiObject.courseId,
            "unitId" to evaluatiObject.unitId
          )
        )
      }
      // Dismisses whether or not a page was opened, so a null evaluation still closes the dialog.
      dismiss()
      HookActionEvent.onViewClick(clicked)
      SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
    }
    requireView().close_view.setOnClickListener { clicked ->
      dismiss()
      HookActionEvent.onViewClick(clicked)
      SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
    }
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
  }

  @SensorsDataInstrumented
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
  }

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    FragmentTrackHelper.trackFragmentResume(this)
  }

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
  }
}
