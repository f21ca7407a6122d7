/*
 * Contract for network monitoring: one-time setup from a Context, plus an spName.
 */
package com.liulishuo.lingodns.network

import android.content.Context

interface INetWorkMonitor {
    fun init(context: Context)
    val spName: String
}
