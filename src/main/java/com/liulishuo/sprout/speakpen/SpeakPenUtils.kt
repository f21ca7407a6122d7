/*
 * Builds BlufiConfigureParams that send Wi-Fi credentials to a Bluetooth device in one call. The
 * SSID goes out Base64-encoded, and the password field packs the escaped Wi-Fi password with the
 * escaped user id. The channel comes from the current connection, or failing that from the scan
 * list. The device's MAC address becomes the mesh ID.
 */
package com.liulishuo.sprout.speakpen

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.wifi.ScanResult
import android.util.Base64
import com.lanvara.sdk.AccountUtil
import com.esp.iot.blufi.communiation.BlufiConfigureParams
import com.espressif.libs.net.NetUtil
import com.liulishuo.sprout.utils.NetworkUtil

object SpeakPenUtils {
    fun buildConfigureParams(
        context: Context,
        device: BluetoothDevice,
        scans: List<ScanResult>,
        ssid: String,
        wifiPwd: String?
    ): BlufiConfigureParams {
        val params = BlufiConfigureParams()
        params.opMode = 1
        // The SSID is sent as UTF-8 bytes in Base64 without line breaks, e.g. "ab" becomes "YWI=".
        params.staSSID = Base64.encodeToString(ssid.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        val encode = encode(wifiPwd)
        // Escaping keeps a '#' inside a value from splitting the fields, e.g. password "a#b" and
        // user "42" give "v1#a\#b#42#".
        params.staPassword = "v1#$encode#${encode(AccountUtil.getUserId())}#"
        var channel = -1
        // Double quotes are stripped so the name compares equal to the plain ssid argument.
        val curSSID = NetworkUtil.getConnectWifiSsid(context).replace("\"", "",false)
        if (ssid == curSSID) {
            // frequency of the currently connected Wi-Fi, -1 if unknown
            channel = NetworkUtil.getConnectWifiFrequency(context)
            if (channel != -1) {
                params.wifiChannel = NetUtil.getWifiChannel(channel)
            }
        }
        // The first scan entry with the same SSID sets the channel; if none match, wifiChannel is
        // left unset.
        if (channel == -1) {
            for (scanResult in scans) {
                if (ssid == scanResult.SSID) {
                    params.wifiChannel = NetUtil.getWifiChannel(scanResult.frequency)
                    break
                }
            }
        }
        params.setStaRespRequire(true)
        val address = device.address
        // Each hex pair becomes one signed byte, e.g. "AA" parses to 170 and is stored as -86.
        val splitText = address.split(":").toTypedArray()
        val addr = ByteArray(splitText.size)
        for (i in splitText.indices) {
            addr[i] = splitText[i].toInt(16).toByte()
        }
        params.setMeshID(addr)
        params.setMeshRoot(true)
        params.configureSequence = 0

        return params
    }

    // Escapes '#' and '\' with a leading backslash; null or empty input gives null
    private fun encode(input: String?): String? {
        if (input.isNullOrEmpty()) {
            return null
        }
        val sb = StringBuilder()
        val length = input.length
        for (i in 0 until length) {
            val c = input[i]
            if (c == '#') {
                sb.append('\\')
            } else if (c == '\\') {
                sb.append('\\')
            }
            sb.append(c)
        }
        return sb.toString()
    }
}
