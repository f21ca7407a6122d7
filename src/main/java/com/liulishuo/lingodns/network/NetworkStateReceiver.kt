/*
 * Turns each connectivity broadcast into a NetworkManager.refresh, so the cached provider name
 * follows network changes. It does nothing until NetworkManager.init has run.
 */
package com.liulishuo.lingodns.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Refreshes [NetworkManager]'s service provider on each connectivity change.
 */
class NetworkStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        NetworkManager.getInstance()?.refresh()
    }

    companion object {
        @Volatile
        private var registered = false

        @JvmStatic
        fun register(context: Context) {
            // The flag stops repeated register calls from adding a second receiver for the same
            // broadcast.
            if (registered) return
            registered = true
            @Suppress("DEPRECATION")
            context.applicationContext.registerReceiver(NetworkStateReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }
}
