/*
 * Shows a bottom-anchored dialog for picking a grade from the CheckedTextView children of
 * grade_group. The chosen index lives in position: setSelection stores it and rechecks the items,
 * item taps call setSelection with their own index, and the confirm button hands position to the
 * registered OnSelectListener before dismissing, while cancel dismisses without reporting.
 * setSelection may be called before the view exists, because onViewCreated applies the stored
 * position once the items are inflated.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckedTextView
import androidx.fragment.app.DialogFragment
import com.liulishuo.normandy.hongyear.R
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.fragment_grade_choose.view.*

class GradeChooseFragment : DialogFragment() {

  private var listener: OnSelectListener? = null
  // Index of the checked child in grade_group; starts at 0, so the first item is checked unless
  // setSelection is called. A value outside the child range checks nothing but is still reported
  // on confirm.
  private var position = 0

  interface OnSelectListener {
    fun onSelect(position: Int)
  }

  fun setSelection(position: Int) {
    this.position = position
    refreshChecked()
  }

  // Checks only the grade item at the current position; skipped while the view does not exist yet
  private fun refreshChecked() {
    view?.grade_group?.let {
      for (i in 0 until it.childCount) {
        // Every child of grade_group must be a CheckedTextView, or this cast throws.
        with(it.getChildAt(i) as CheckedTextView) {
          isChecked = position == i
        }
      }
    }
  }

  fun setOnSelectListener(listener: OnSelectListener) {
    this.listener = listener
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val inflate = inflater.inflate(R.layout.fragment_grade_choose, container)
    return if (FragmentUtil.checkTrackFFShowFragment(this)) {

      ThanosFragmentLifeCycle.onFragmentCreateView(this, TimeUtils.getCurrentElapsedRealtime(), "thanos_random_page_id_fragment_example", inflate)
    } else {
      inflate
    }
  }

  override fun onStart() {
    super.onStart()
    // Runs after super.onStart so the shown dialog's window spans the screen width, wraps its
    // content height and sits on the bottom edge.
    dialog!!.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    dialog!!.window?.setGravity(Gravity.BOTTOM)
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    view.btn_cancel.setOnClickListener { clicked ->
      dismiss()
      HookActionEvent.onViewClick(clicked)
      SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
    }
    view.btn_confirm.setOnClickListener { clicked ->
      listener?.onSelect(position)
      dismiss()
      HookActionEvent.onViewClick(clicked)
      SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
    }

    view.grade_group.let {
      for (i in 0 until it.childCount) {
        with(it.getChildAt(i) as CheckedTextView) {
          // The lambda captures its own loop index i, so tapping the third item calls
          // setSelection(2).
          setOnClickListener { clicked ->
            setSelection(i)
            HookActionEvent.onViewClick(clicked)
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
          }
        }
      }
    }
    // Applies a position set by setSelection before the view existed, when refreshChecked had
    // nothing to update.
    refreshChecked()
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
