/*
 * Caches the current service-provider name for the process. A single instance, made by init from
 * the application context, reads the name once when it is built and again on each refresh.
 * getSpName returns the cached value without touching system services.
 */
package com.liulishuo.lingodns.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * Knows the current service provider: "wifi" on Wi-Fi, else the mobile operator (MCC+MNC).
 */
class NetworkManager private constructor(private val context: Context) {

    @Volatile
    private var spName: String = readSpName()

    fun getSpName(): String = spName

    /**
     * Called when the connectivity changes.
     */
    fun refresh() {
        spName = readSpName()
    }

    @SuppressLint("MissingPermission")
    private fun readSpName(): String = try {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        when {
            info == null || !info.isConnected -> "unknown_sp"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            else -> (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                ?.networkOperator?.takeIf { it.isNotEmpty() } ?: "unknown_sp"
        }
    } catch (e: Exception) {
        "unknown_sp"
    }

    companion object {
        @Volatile
        private var instance: NetworkManager? = null

        @JvmStatic
        fun init(context: Context) {
            // Only the first init creates the instance, and later calls keep it even with another
            // context. Taking applicationContext keeps the singleton from holding an Activity.
            if (instance == null) instance = NetworkManager(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): NetworkManager? = instance
    }
}
