/*
 * Click listener for a EULA dialog link: it offers the URL and position to the dialog's hosts,
 * then reports the click to tracking.
 */
package com.liulishuo.russell.ui.real_name

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class EulaLinkClickListener(
    private val title: String,
    private val position: Int,
    private val dialog: Login.EULADialog,
    private val inflater: LayoutInflater,
    private val container: LinearLayout,
    private val url: String
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The first host that handles the link consumes the click.
        sequence {
            yield(dialog.targetFragment)
            yield(dialog.parentFragment)
            yield(dialog.activity)
        }.filterNotNull().firstOrNull { (it as? RussellDialog.Callback)?.onLinkClicked(dialog, url, position) == true }
        HookActionEvent.onViewClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
