/*
 * Shows a deactivation notice screen that ignores touches outside its window. Its confirm button
 * closes the screen and reports the click to two analytics hooks.
 */
package com.liulishuo.sprout

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class DeactivateAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deactivate_account)
        // Keeps a dialog-styled window open when the user taps outside it.
        setFinishOnTouchOutside(false)
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            finish()
            HookActionEvent.instance.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
