/*
 * Shows a full-width dialog anchored to the bottom of the screen, with clear and cancel buttons,
 * and slides it up when it opens. A caller creates it with newInstance and attaches a listener
 * with withSelectInterface before showing it. Each button calls its listener method and then
 * dismisses the dialog. The lifecycle overrides report view creation, resume, hidden changes and
 * visibility changes to tracking helpers.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.liulishuo.sprout.R
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

class ClearCacheSelectDialog : DialogFragment() {

    /**
     * Stays null until withSelectInterface is called. Both click handlers use safe calls, so
     * without a listener a click only dismisses the dialog.
     */
    private var selectInterface: clearSelectInterface? = null
    companion object {
        fun newInstance(): ClearCacheSelectDialog {
            return ClearCacheSelectDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Gravity and width are set here, once the dialog's window exists. The transparent
        // background lets only the inflated layout show.
        val window: Window = dialog!!.window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        val color = ContextCompat.getColor(activity!!,android.R.color.transparent)
        window.setBackgroundDrawable(ColorDrawable(color))
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This must happen before the dialog's content is set, so the window opens without a title
        // bar.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = inflater.inflate(R.layout.dialog_clear_cache_select,container,false)
        startEnterAnimation(view)

        // When the helper classifies this as a fragment, the value from its create-view dispatch
        // becomes the content view. Otherwise the inflated view is returned unchanged.
        return if (FragmentUtil.isFragment(this)) {
            ThanosFragmentLifeCycle.dispatchCreateView(this,TimeUtils.currentTime(),"thanos_random_page_id_fragment_devuser",view)
        } else {
            view
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener's clearCache runs before the dialog dismisses itself, and the click is then
        // reported to both tracking helpers.
        this.view!!.findViewById<Button>(R.id.btn_clear).setOnClickListener {
            selectInterface?.clearCache()
            dismiss()
            HookActionEvent.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Cancel calls the listener's dismiss, not clearCache, before the dialog closes.
        this.view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            selectInterface?.dismiss()
            dismiss()
            HookActionEvent.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Moves the view from one full height of itself below its position (Y delta 1 relative to
     * self) up to its laid-out position over 400 ms. Fill-after keeps the view at the end
     * position.
     */
    private fun startEnterAnimation(view: View) {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.setDuration(400)
        animation.fillAfter = true
        animation.isFillEnabled = true
        view.startAnimation(animation)
    }


    /**
     * The listener's dismiss marks a cancel-button press only. Closing the dialog by tapping
     * outside calls neither method.
     */
    interface clearSelectInterface{
        fun clearCache()
        fun dismiss()
    }

    /**
     * Returns the same dialog so the call can chain after newInstance.
     */
    fun withSelectInterface(selectInterface: clearSelectInterface):ClearCacheSelectDialog{
        this.selectInterface = selectInterface
        return this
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
