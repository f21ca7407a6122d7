package com.liulishuo.sprout.setuppage

import android.content.Context
import com.liulishuo.sprout.api.Api
import okhttp3.Dns

/**
 * The DNS the network check resolves hosts with: the app's own, LingoDns with the system as its fallback,
 * or the system alone until init has run.
 */
object LingoDnsProvider {
    private var dns: Dns = Dns.SYSTEM

    fun init(context: Context) {
        // Api.dns is read once here; a later change to it isn't seen.
        dns = Api.dns
    }

    fun dns(): Dns = dns
}
