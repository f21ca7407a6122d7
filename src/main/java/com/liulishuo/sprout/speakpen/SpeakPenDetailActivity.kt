/*
 * Shows the state of the bound speak pen and lets the user reconnect it or unbind it.
 * loadDeviceList chains SpeakPenManager calls on the io scheduler in a fixed order: fetch login
 * info, log in, store the user id and token, fetch the device list, store the chosen device id,
 * then fetch that device's detail. renderDeviceDetail then draws the detail on the main thread.
 * The setUserInfo and setDeviceId calls must run before the fetches after them, because those
 * fetches take no arguments and rely on state held in SpeakPenManager. The unbind path shows a
 * confirmation popup, then unbinds and closes the screen on success.
 */
package com.liulishuo.sprout.speakpen

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.speakpen.connectspeakpen.SpeakPenConnectActivity
import com.liulishuo.sprout.speakpen.manager.SpeakPenManager
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.utils.setOnClick500
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SpeakPenDetailActivity : BaseActivity() {
    /**
     * This is the same singleton that loadDeviceList calls directly; only the unbind path goes
     * through this field.
     */
    private var speakPenManager = SpeakPenManager
    /**
     * Assigned in initData just before loadDeviceList first subscribes with it; any subscription
     * before that assignment would throw for an uninitialized lateinit.
     */
    private lateinit var appSchedulerProvider: AppSchedulerProvider

    override fun getLayoutId(): Int = R.layout.activity_speak_pen_detail

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_speak_pen_detail_back)
                .setOnClickListener {
                    finish()
                    HookActionEvent.onViewClick(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        findViewById<RelativeLayout>(R.id.rl_device_info)
                .setOnClickListener {
                    startActivity(Intent(this, SpeakPenDeviceInfoActivity::class.java))
                    HookActionEvent.onViewClick(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        // The offline banner and the change-network row below both open the same connect screen.
        findViewById<LinearLayout>(R.id.ll_speak_pen_offline)
                .setOnClickListener {
                    startActivity(Intent(context, SpeakPenConnectActivity::class.java))
                    HookActionEvent.onViewClick(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        findViewById<RelativeLayout>(R.id.rl_change_network)
                .setOnClickListener {
                    startActivity(Intent(context, SpeakPenConnectActivity::class.java))
                    HookActionEvent.onViewClick(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        // Uses setOnClick500 instead of a plain listener, and makes none of the tracking calls the
        // other click handlers make.
        findViewById<LinearLayout>(R.id.ll_unbind_device).setOnClick500 {
            showUnbindDialog()
        }
    }

    override fun initData() {
        appSchedulerProvider = AppSchedulerProvider()
        loadDeviceList()
    }

    /**
     * A new intent to this activity fetches everything again, so the shown detail is refreshed
     * rather than kept. This relies on initData having already set appSchedulerProvider.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadDeviceList()
    }

    @SuppressLint("CheckResult")
    private fun loadDeviceList() {
        setLoadingVisible(true)

        // Each flatMap waits for the previous result, so the steps run strictly one after another.
        // An error at any step skips the remaining steps and goes to the error handler below.
        addDisposable(SpeakPenManager.getLoginInfo()
                .flatMap { SpeakPenManager.login(it.phoneSign, it.loginSign) }
                .flatMap {
                    SpeakPenManager.setUserInfo(it.userId, it.token)
                    SpeakPenManager.getDeviceDetails()
                }
                .doOnError {
                    SproutLog.e("getDeviceList", "get device list fail", it)
                }
                .flatMap {
                    // the last device in the list is the one shown here
                    val deviceId = it[it.size - 1].id
                    SpeakPenManager.setDeviceId(deviceId)
                    SpeakPenManager.getDeviceDetail()
                }
                .subscribeOn(appSchedulerProvider.ioScheduler)
                .observeOn(appSchedulerProvider.mainScheduler)
                .subscribe({
                    setLoadingVisible(false)
                    renderDeviceDetail(it)
                }, {
                    setLoadingVisible(false)
                    ToastUtil.showToast(context, R.string.get_device_detail_fail)
                    SproutLog.e("getDeviceList", "get device detail fail", it)
                }))
    }

    @SuppressLint("SetTextI18n")
    private fun renderDeviceDetail(detail: DeviceDetail) {
        findViewById<TextView>(R.id.tv_change_wifi).text = detail.wifissid

        // When online, the online icon and state text show and the offline banner is hidden; when
        // offline, it is the reverse.
        findViewById<ImageView>(R.id.iv_speak_pen_online).visibility = if (detail.isOnline) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_speak_pen_state).visibility = if (detail.isOnline) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_speak_pen_offline).visibility = if (detail.isOnline) View.GONE else View.VISIBLE

        if (detail.isOnline) {
            // 在线，更新电量和是否在线状态
            if (detail.battery > 30) {
                findViewById<ImageView>(R.id.iv_speak_pen_state_bg).setImageResource(R.drawable.green_ring_bg)
                findViewById<TextView>(R.id.tv_speak_pen_state).text = context.getString(R.string.connect_normal)
                findViewById<TextView>(R.id.tv_battery_state).text = context.getString(R.string.normal)
                findViewById<TextView>(R.id.tv_battery_state).setTextColor(Color.parseColor("#7AD630"))
            } else {
                findViewById<ImageView>(R.id.iv_speak_pen_state_bg).setImageResource(R.drawable.red_ring_bg)
                findViewById<TextView>(R.id.tv_speak_pen_state).text = context.getString(R.string.electricity_low)
                findViewById<TextView>(R.id.tv_battery_state).text = context.getString(R.string.low)
                findViewById<TextView>(R.id.tv_battery_state).setTextColor(Color.parseColor("#FF4848"))
            }

            findViewById<TextView>(R.id.tv_wifi_state).text = context.getString(R.string.connected)
            findViewById<TextView>(R.id.tv_wifi_state).setTextColor(Color.parseColor("#7AD630"))

        } else {
            // 不在线，恢复初始状态
            findViewById<ImageView>(R.id.iv_speak_pen_state_bg).setImageResource(R.drawable.gray_ring_bg)
            // tv_speak_pen_state is not reset in this branch because it was hidden above.
            findViewById<TextView>(R.id.tv_wifi_state).text = context.getString(R.string.offlined)
            findViewById<TextView>(R.id.tv_wifi_state).setTextColor(Color.parseColor("#E4E4E4"))
            findViewById<TextView>(R.id.tv_battery_state).text = context.getString(R.string.unknown)
            findViewById<TextView>(R.id.tv_battery_state).setTextColor(Color.parseColor("#E4E4E4"))
        }
    }

    @SuppressLint("InflateParams")
    private fun showUnbindDialog() {
        val rootView = LayoutInflater
                .from(this)
                .inflate(R.layout.layout_speakpen_dialog, null)

        // The popup fills the whole window and is shown over the decor view at once, before its
        // texts and button handlers are set below.
        val popupWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = true
            isFocusable = true
            showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        }

        // The shared dialog layout is reused with its body hidden and its two buttons relabelled,
        // so tv_continue_stil acts as confirm and tv_repeat_config acts as cancel.
        rootView.findViewById<View>(R.id.tv_dialog_content).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.tv_dialog_title).text = getString(R.string.are_sure_to_unbind)

        val btnConfirm = rootView.findViewById<TextView>(R.id.tv_continue_stil)
        val btnCancel = rootView.findViewById<TextView>(R.id.tv_repeat_config)

        btnConfirm.text = getString(R.string.btn_confirm)
        btnCancel.text = getString(R.string.cancle)

        btnConfirm.setOnClickListener {
            setLoadingVisible(true)
            unbindSpeakPen()
            // The popup closes right away while the unbind runs. The loading indicator shown above
            // stays visible until unbindSpeakPen gets its result.
            popupWindow.dismiss()
            HookActionEvent.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 点击取消
        btnCancel.setOnClickListener {
            popupWindow.dismiss()
            HookActionEvent.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @SuppressLint("CheckResult")
    private fun unbindSpeakPen() {
        // The value from getResultSupport is ignored. It only has to emit before the unbind
        // request starts, and an error from it skips the unbind entirely.
        addDisposable(speakPenManager.getResultSupport()
                .flatMap { speakPenManager.unbindSpeakPen() }
                .subscribeOn(appSchedulerProvider.ioScheduler)
                .observeOn(appSchedulerProvider.mainScheduler)
                .subscribe ({
                    // Resets the pairing flag on the shared manager before the screen closes.
                    speakPenManager.isPairingActive = false
                    setLoadingVisible(false)
                    ToastUtil.showToast(context, R.string.unbind_success)
                    finish()
                }, {
                    setLoadingVisible(false)
                    // On failure the screen stays open, still showing the device.
                    ToastUtil.showToast(context, R.string.unbind_fail)
                    SproutLog.e("deleteDevice", "unbind speak pen fail", it)
                }))
    }
}
