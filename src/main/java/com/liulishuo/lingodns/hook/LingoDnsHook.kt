package com.liulishuo.lingodns.hook

import java.net.InetAddress
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Holds the process's DNS hook. The JVM's own resolver can't be replaced from here, so lookups
 * that should go through the hook call [lookup], which falls back to the system resolver.
 */
object LingoDnsHook {

    interface Dns {
        fun getDnsWithTimeout(domain: String?, timeout: Long, timeUnit: TimeUnit, originalLookup: Callable<Array<InetAddress>>): Array<InetAddress>?

        fun getDnsFromCache(domain: String?): Array<String>?
    }

    /**
     * Volatile so a hook set on one thread is seen by lookups on others; the last hook set wins.
     */
    @Volatile
    private var dns: Dns? = null

    @JvmStatic
    fun hook(dns: Dns) {
        this.dns = dns
    }

    @JvmStatic
    @JvmOverloads
    fun lookup(host: String, timeout: Long = 2, unit: TimeUnit = TimeUnit.SECONDS): Array<InetAddress> {
        val original = Callable { InetAddress.getAllByName(host) }
        // A null or empty answer from the hook falls back to the system resolver, which throws
        // UnknownHostException when it fails.
        return dns?.getDnsWithTimeout(host, timeout, unit, original)?.takeIf { it.isNotEmpty() } ?: original.call()
    }
}
