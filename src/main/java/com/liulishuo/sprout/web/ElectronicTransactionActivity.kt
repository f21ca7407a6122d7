/*
 * Shows the electronic transaction agreement page in a WebView and closes the page when the back
 * icon is tapped.
 */
package com.liulishuo.sprout.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.Config
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ElectronicTransactionActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Read once when the activity is constructed, before onCreate runs.
     */
    private val agreementUrl = Config.getElecAgreementUrl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        val wv = findViewById<WebView>(R.id.wv_content)
        wv.loadUrl(agreementUrl)
        // Passes the same URL to the Sensors Data helper alongside the actual load.
        SensorsDataAutoTrackHelper.loadUrl2(wv, agreementUrl)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // v may be null, and a null id never equals the back button id, so nothing finishes in
        // that case.
        val viewId = v?.id
        if (viewId == R.id.iv_back) {
            finish()
        }
        // Tracking runs for every click, including the back press that has just called finish.
        HookActionEvent.onViewClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Looks up the WebView again by id and clears its child views on destroy.
        findViewById<WebView>(R.id.wv_content).removeAllViews()
    }
}
