/*
 * Builds a LingoDns instance and installs a lookup hook backed by it. For canary identifiers the
 * hook waits for LingoDns's observed result and falls back to the system lookup; otherwise it
 * answers from getDnsOrQuery. Failures return null instead of throwing.
 */
@file:JvmName("LingoDnsApiKt")

package com.liulishuo.lingodns.hook

import android.content.Context
import com.liulishuo.lingodns.AIODnsProvider
import com.liulishuo.lingodns.Filter
import com.liulishuo.lingodns.LingoDns
import com.liulishuo.lingodns.util.LingoDnsThreadPool
import java.net.InetAddress
import java.util.concurrent.Callable
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

fun LingoDns.Companion.invoke(
        okHttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder(),
        context: Context,
        deviceId: String,
        targetDomain: String? = null,
        targetDomainIp: String? = "203.107.1.33",
        dnsIp: String? = null,
        dnsIpDomain: String? = null,
        dnsIpDomainDnsIp: String? = "119.29.29.29",
        filter: (String) -> Boolean = { true }
): LingoDns {
    val lingoDns = LingoDns(AIODnsProvider(
            okHttpBuilder,
            deviceId,
            targetDomain,
            targetDomainIp,
            dnsIp,
            dnsIpDomain,
            dnsIpDomainDnsIp), acceptFilter = Filter(filter))
    LingoDnsHook.hook(createHook(lingoDns, deviceId))
    lingoDns.init(context)
    return lingoDns
}

fun createHook(lingoDns: LingoDns, deviceId: String) = object : LingoDnsHook.Dns {
    val canaryReleasing = CanaryReleasing(deviceId, "https://cdn.example/lingodns_parallel/production/config")
    override fun getDnsWithTimeout(domain: String?, timeout: Long, timeUnit: TimeUnit, originalLookup: Callable<Array<InetAddress>>): Array<InetAddress>? {
        if (domain == null) {
            return null
        }
        return if (canaryReleasing.isCanaryActive()) {
            // Zero permits, so tryAcquire below blocks until the observeDns callback releases one
            // or the timeout passes.
            val semaphore = Semaphore(0)
            var addresses: Array<InetAddress>? = null

            lingoDns.observeDns(domain) {
                addresses = it.map { r -> InetAddress.getByName(r) }.toTypedArray()
                semaphore.release()
            }
            // the callback may already have run synchronously
            addresses?.also { return it }

            try {
                // The system lookup starts at once in parallel; if LingoDns times out it gets at
                // most 300 ms more.
                val originalCall = LingoDnsThreadPool.io.submit(originalLookup)
                val acquired = semaphore.tryAcquire(1, timeout, timeUnit)
                if (acquired) {
                    addresses
                } else {
                    null
                } ?: originalCall.get(300, TimeUnit.MILLISECONDS)
            } catch (e: Throwable) {
                null
            }
        } else {
            // Non-canary path converts the returned strings with InetAddress.getByName; one failed
            // conversion gives null for the whole lookup.
            getDnsFromCache(domain)?.let {
                try {
                    it.map { addr -> InetAddress.getByName(addr) }.toTypedArray()
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    override fun getDnsFromCache(domain: String?): Array<String>? {
        return try {
            domain?.let {
                // An empty result becomes null, as does any exception, which is printed first.
                lingoDns.getDnsOrQuery(it)?.takeIf { l -> l.isNotEmpty() }?.toTypedArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * The app's factory: AliYun account [appId], DNSPod enterprise id [productId] and key [appKey],
 * then BaiShanYun; only hosts that [filter] accepts are resolved.
 */
fun LingoDns.Companion.createLingoDns(
        context: Context,
        deviceId: String,
        appId: String,
        productId: String,
        appKey: String,
        filter: (String) -> Boolean = { true }
): LingoDns = invoke(context = context, deviceId = deviceId, targetDomain = appId,
        dnsIp = productId, dnsIpDomain = appKey, filter = filter)
