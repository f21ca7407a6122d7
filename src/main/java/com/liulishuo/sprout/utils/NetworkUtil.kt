package com.liulishuo.sprout.utils

import android.content.Context
import android.net.wifi.WifiManager

/**
 * The Wi-Fi that the phone is connected to, as WifiManager reports it.
 */
object NetworkUtil {

    private fun wifiInfo(context: Context) =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo

    /** The connected SSID as reported (in quotes when it is UTF-8), or "" with no Wi-Fi. */
    fun getConnectWifiSsid(context: Context): String = wifiInfo(context)?.ssid ?: ""

    /** The connected Wi-Fi's frequency in MHz, -1 if unknown. */
    fun getConnectWifiFrequency(context: Context): Int = wifiInfo(context)?.frequency?.takeIf { it > 0 } ?: -1

    fun is5GFrequency(frequency: Int): Boolean = frequency in 4900..5900
}
