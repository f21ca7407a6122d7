/*
 * Shows one URL, taken from the "url" extra, in a WebView with default clients, and finishes when
 * the back image is clicked. Each lifecycle callback reports itself to ThanosActivityLifeCycle
 * with a timestamp and a page id created once in onCreate, so all events of one instance share
 * that id. start is the entry point that puts the URL into the intent this activity reads.
 */
package com.liulishuo.sprout.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.liulishuo.sprout.R
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosActivityLifeCycle
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.UUID

class SimpleWebActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Unique page id used to correlate the lifecycle events of this activity instance
        thanos_random_page_id_activity_sakurajiang =
            localClassName + "#" + hashCode() + "#" + UUID.randomUUID().toString()
        // The id must be assigned before any lifecycle report, because reading the lateinit field
        // while unset throws.
        ThanosActivityLifeCycle.onActivityCreated(
            this,
            TimeUtils.currentTimestamp(),
            thanos_random_page_id_activity_sakurajiang
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_web)
        // After finish, the click is still reported to both tracking helpers.
        findViewById<ImageView>(R.id.back_view).setOnClickListener {
            finish()

            HookActionEvent.onViewClick(it)
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        findViewById<WebView>(R.id.native_webview).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.native_webview).webChromeClient = WebChromeClient()
        val url = intent.getStringExtra("url")
        findViewById<WebView>(R.id.native_webview).apply {
            loadUrl(url)
            // The same URL is also passed to the SensorsData helper after loading starts.
            SensorsDataAutoTrackHelper.loadUrl2(
                this,
                url
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        ThanosActivityLifeCycle.onActivityDestroyed(
            this,
            TimeUtils.currentTimestamp(),
            thanos_random_page_id_activity_sakurajiang
        )
    }

    override fun onPause() {
        super.onPause()

        ThanosActivityLifeCycle.onActivityPaused(
            this,
            TimeUtils.currentTimestamp(),
            thanos_random_page_id_activity_sakurajiang
        )
    }

    override fun onRestart() {
        // Like onCreate, restart is reported before the superclass call, while the other callbacks
        // report after it.
        ThanosActivityLifeCycle.onActivityRestarted(
            this,
            TimeUtils.currentTimestamp(),
            thanos_random_page_id_activity_sakurajiang
        )
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()

        ThanosActivityLifeCycle.onActivityResumed(
            this,
            TimeUtils.currentTimestamp(),
            thanos_random_page_id_activity_sakurajiang
        )
    }

    override fun onStop() {
        super.onStop()

        ThanosActivityLifeCycle.onActivityStopped(
            this,
            TimeUtils.currentTimestamp(),
            thanos_random_page_id_activity_sakurajiang
        )
    }

    companion object {
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, SimpleWebActivity::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }

    /**
     * Set only in onCreate and read by every later lifecycle callback.
     */
    lateinit var thanos_random_page_id_activity_sakurajiang: String
}
