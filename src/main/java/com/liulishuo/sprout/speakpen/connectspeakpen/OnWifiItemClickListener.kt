/*
 * Callback for reacting when a Wi-Fi scan result is picked.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.net.wifi.ScanResult

interface OnWifiItemClickListener {
    fun onWifiItemClick(scanResult: ScanResult)
}
