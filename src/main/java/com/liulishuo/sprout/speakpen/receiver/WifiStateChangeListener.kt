/*
 * Callback for Wi-Fi enabled (true) or not-enabled (false) changes.
 */
package com.liulishuo.sprout.speakpen.receiver

interface WifiStateChangeListener {
    fun onWifiStateChanged(enable: Boolean)
}
