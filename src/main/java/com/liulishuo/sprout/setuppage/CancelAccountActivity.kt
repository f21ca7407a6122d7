/*
 * A screen that shows the cancel-account layout and closes when its back button is tapped. It is
 * its own click listener, and every click is also reported to the click-tracking hooks.
 */
package com.liulishuo.sprout.setuppage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.sprout.R
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CancelAccountActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_account)
        // The back image is the only view registered here, so onClick receives clicks only from
        // it.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Only iv_back finishes the activity. The null-safe id check lets a null view fall
        // through.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
        // These tracking calls run after the when block for every click, including ones that
        // matched no id.
        HookActionEvent.onViewClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
