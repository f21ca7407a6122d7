/*
 * Fills the device info screen from SpeakPenManager.getSpeakPenInfoItems as soon as the view is
 * set up. The fetch runs on the io scheduler and the results are drawn on the main one, with each
 * item matched by its key to one text view.
 */
package com.liulishuo.sprout.speakpen

import android.widget.RelativeLayout
import android.widget.TextView
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.speakpen.manager.SpeakPenManager
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SpeakPenDeviceInfoActivity : BaseActivity() {
    /**
     * Created at construction, so it is ready when initView subscribes with it.
     */
    private var appSchedulerProvider = AppSchedulerProvider()

    override fun getLayoutId(): Int = R.layout.activity_speak_pen_device_info

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_speak_pen_info_back)
                .setOnClickListener {
                    finish()
                    HookActionEvent.onViewClick(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

        setLoadingVisible(true)
        addDisposable(SpeakPenManager.getSpeakPenInfoItems()
                .subscribeOn(appSchedulerProvider.ioScheduler)
                .observeOn(appSchedulerProvider.mainScheduler)
                .subscribe({
                    setLoadingVisible(false)
                    // Keys other than the five listed are ignored. A key missing from the list
                    // leaves its view with the layout's own text, and a repeated key ends with the
                    // last item's value.
                    for (item in it) {
                        when (item.key) {
                            "MAC" -> findViewById<TextView>(R.id.tv_mac_address).text = item.`val`
                            "SN" -> findViewById<TextView>(R.id.tv_bottom_sn).text = item.`val`
                            "wifiName" -> findViewById<TextView>(R.id.tv_connected_wifi).text = item.`val`
                            "IP" -> findViewById<TextView>(R.id.tv_ip_address).text = item.`val`
                            "model" -> findViewById<TextView>(R.id.tv_device_type).text = item.`val`
                        }
                    }
                }, {
                    // A failure only hides the loading indicator and logs, with no toast, so every
                    // field keeps its layout text.
                    setLoadingVisible(false)
                    SproutLog.e("initView", "get device hardware info")
                }))
    }
}
