/*
 * Implements the monitor by handing setup to NetworkManager and NetworkStateReceiver, and reads
 * spName from the NetworkManager instance, using "unknown_sp" when there is no instance or no
 * name.
 */
package com.liulishuo.lingodns.network

import android.content.Context

class NetWorkMonitor : INetWorkMonitor {

    override fun init(context: Context) {
        NetworkManager.init(context)
        NetworkStateReceiver.register(context)
    }

    override val spName: String
        get() = NetworkManager.getInstance()?.getSpName() ?: "unknown_sp"
}
