/*
 * Maps Wi-Fi state broadcasts to an enabled/disabled callback for a single listener. Unlike the
 * Bluetooth receiver, every state except enabled, including enabling, disabling and unknown, is
 * reported as false.
 */
package com.liulishuo.sprout.speakpen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import com.liulishuo.sprout.utils.SproutLog

class WifiStateBroadcastReceiver: BroadcastReceiver() {
    private var wifiStateListener: WifiStateChangeListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        SproutLog.debug("WifiStateBroadcastReceiver", "action:${intent?.action}")
        if (intent != null && WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
            // A missing extra defaults to unknown, which falls to the else branch and reports
            // false.
            when(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                WifiManager.WIFI_STATE_ENABLED -> wifiStateListener?.onWifiStateChanged(true)
                else -> wifiStateListener?.onWifiStateChanged(false)
            }
        }
    }

    fun setWifiStateListener(listener: WifiStateChangeListener) {
        wifiStateListener = listener
    }

    /**
     * Drops the listener reference so that later broadcasts reach no one.
     */
    fun clearWifiStateListener() {
        wifiStateListener = null
    }
}
