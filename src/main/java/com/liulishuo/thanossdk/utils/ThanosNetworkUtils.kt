/*
 * Reports connectivity details for performance metrics: whether a network is usable, whether it is
 * cellular or Wi-Fi, the mobile generation, the SIM operator's display name and an IPv4 format
 * check. Each check gets the ConnectivityManager from the application context held by
 * ContextUtils. It uses the NetworkInfo API up to API 23 and the active network's
 * NetworkCapabilities above it. The connectivity checks catch their own exceptions and fall back
 * to false, an empty string or NOT_REACHABLE.
 */
package com.liulishuo.thanossdk.utils

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.liulishuo.thanossdk.ContextUtils
import thanos.NetworkTransactionMetricsRequest
import thanos.WebViewPagePerformance

internal object ThanosNetworkUtils {

    /**
     * Returns null when no application context is available or the service is not a
     * ConnectivityManager.
     */
    private fun getConnectivityManager(): ConnectivityManager? {
        val context = ContextUtils.getApplicationContext()
        return context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getConnectivityManager()
        if (connectivityManager != null) {
            try {
                // Up to API 23 a connected active network counts. Above that the active network
                // must also be validated, so a connected network the system has not validated
                // reports false.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    val activeNetInfo = connectivityManager.activeNetworkInfo
                    return activeNetInfo != null && activeNetInfo.isConnected
                } else {
                    val networkCapabilities = connectivityManager
                            .getNetworkCapabilities(connectivityManager.activeNetwork)
                    return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
                }
            } catch(e: Exception) { }
        }
        return false
    }

    /**
     * Unavailable maps to NOT_REACHABLE, and cellular is tested before Wi-Fi. On API 23 and lower,
     * a connected or connecting mobile network therefore wins even while Wi-Fi is active. A
     * network that is neither also gives NOT_REACHABLE.
     */
    fun getMetricsNetworkState(): NetworkTransactionMetricsRequest.NetworkState {
        if (!isNetworkAvailable()) {
            return NetworkTransactionMetricsRequest.NetworkState.NOT_REACHABLE
        }
        val cm = getConnectivityManager()
        return when {
            (cm != null) && isMobileConnected(cm) ->
                NetworkTransactionMetricsRequest.NetworkState.WWAN
            (cm != null) && isWifiConnected() ->
                NetworkTransactionMetricsRequest.NetworkState.WIFI
            else -> NetworkTransactionMetricsRequest.NetworkState.NOT_REACHABLE
        }
    }

    /**
     * Follows the same decision as getMetricsNetworkState but returns the web-view page
     * performance enum, so a change to one takes effect in the other only if it is made in both.
     */
    fun getNetworkState(): WebViewPagePerformance.NetworkState {
        if (!isNetworkAvailable()) {
            return WebViewPagePerformance.NetworkState.NOT_REACHABLE
        }
        val cm = getConnectivityManager()
        return when {
            (cm != null) && isMobileConnected(cm) ->
                WebViewPagePerformance.NetworkState.WWAN
            (cm != null) && isWifiConnected() ->
                WebViewPagePerformance.NetworkState.WIFI
            else -> WebViewPagePerformance.NetworkState.NOT_REACHABLE
        }
    }

    /**
     * A null context, a missing telephony service or a null SIM operator all reach mapOperatorName
     * as null and give "unknown".
     */
    fun getNetworkOperatorName(): String {
        val context = ContextUtils.getApplicationContext()
        return mapOperatorName((context?.getSystemService(Context.TELEPHONY_SERVICE) as?
                TelephonyManager)?.simOperator)
    }

    /**
     * Maps the SIM's numeric operator code to a display name from a fixed table. Unlisted codes
     * and null give "unknown".
     */
    private fun mapOperatorName(numeric: String?) =
            when (numeric) {
                "46000", "46002", "46004", "46007", "46008" -> "中国移动"
                "46001", "46006", "46009" -> "中国联通"
                "46003", "46005", "46011" -> "中国电信"
                "46020" -> "中国铁通"
                else -> "unknown"
            }

    @TargetApi(21)
    fun getNetworkType(): String {
        // Stays empty when the network is unavailable or not cellular, when the subtype and name
        // match no group, or when anything throws.
        var result = ""
        try {
            val cm = getConnectivityManager()
            if (cm != null) {
                if (isNetworkAvailable() && isMobileConnected(cm)) {
                    val info = cm.activeNetworkInfo

                    val subType = info?.subtype
                    val carrierName = info?.subtypeName

                    when {
                        subType == TelephonyManager.NETWORK_TYPE_CDMA
                                || subType == TelephonyManager.NETWORK_TYPE_GPRS
                                || subType == TelephonyManager.NETWORK_TYPE_EDGE
                                || subType == TelephonyManager.NETWORK_TYPE_IDEN
                                || subType == TelephonyManager.NETWORK_TYPE_1xRTT -> {
                            result = "2g"
                        }
                        subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                                || subType == TelephonyManager.NETWORK_TYPE_UMTS
                                || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                                || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                                || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                                || subType == TelephonyManager.NETWORK_TYPE_HSPA
                                || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                                || subType == TelephonyManager.NETWORK_TYPE_HSPAP
                                || subType == TelephonyManager.NETWORK_TYPE_EHRPD -> {
                            result = "3g"
                        }
                        subType == TelephonyManager.NETWORK_TYPE_LTE -> {
                            result = "4g"
                        }
                        // Reached only for subtypes outside the listed 2g, 3g and 4g groups. The
                        // subtype name then decides: "wcdma" in any case gives "3g", and any other
                        // name leaves the result empty.
                        !TextUtils.isEmpty(carrierName) -> {
                            if (carrierName.equals("TD-SCDMA", ignoreCase = true)
                                    || carrierName.equals("WCDMA", ignoreCase = true)
                                    || carrierName.equals("CDMA2000", ignoreCase = true)) {
                                result = "3g"
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Up to API 23, CONNECTING counts as well as CONNECTED. Above that, only the active network's
     * cellular transport counts. Any exception means not connected.
     */
    private fun isMobileConnected(connectivityManager: ConnectivityManager): Boolean {
        try {
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                val state = mobileInfo?.state
                state != null && (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING)
            } else {
                val networkCapabilities = connectivityManager
                        .getNetworkCapabilities(connectivityManager.activeNetwork)
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Applies the same rules as isMobileConnected to Wi-Fi but fetches its own
     * ConnectivityManager, returning false when none exists.
     */
    fun isWifiConnected(): Boolean {
        try {
            val connectivityManager = getConnectivityManager()
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    val state = wifiInfo?.state
                    return state != null && (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING)
                } else {
                    val networkCapabilities = connectivityManager
                            .getNetworkCapabilities(connectivityManager.activeNetwork)
                    return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                }
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    fun isValidIpAddress(value: String?): Boolean {
        try {
            if (value?.isNotEmpty() == true) {
                val values = value
                        .split("\\.".toRegex(), 0).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                if (values.size != 4) {
                    return false
                }
                for (item in values) {
                    val v = item.toInt()
                    if (v < 0 || v > 255) {
                        return false
                    }
                }
                if (value.endsWith(".")) {
                    return false
                }
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }
}
