/*
 * Wires CDN failover into OkHttp. create builds a route provider that fetches its host lists and
 * canary config with Gson on one named worker thread, and registers it as the shared instance.
 * interceptor then retries each request across the hosts that provider offers for its origin.
 */
@file:JvmName("CDNRouteProviderKt")

package com.liulishuo.cdn_ha

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Interceptor
import okhttp3.Response

internal fun defaultCDNLog(tag: String, level: CDNLogLevel, message: String) {
    when (level) {
        CDNLogLevel.i -> Log.i(tag, message)
        CDNLogLevel.d -> Log.d(tag, message)
        CDNLogLevel.e -> Log.e(tag, message)
    }
}

/**
 * Fixes the first argument, e.g. ::defaultCDNLog.partial("cdn") gives a (level, message) logger.
 */
internal fun <A, B, C, R> ((A, B, C) -> R).partial(a: A): (B, C) -> R {
    val f = this
    return { b, c -> f(a, b, c) }
}

/**
 * Like updateAndGet, with the update written on the current value as receiver.
 */
internal inline fun <T : Any> AtomicReference<T>.nonNullUpdateAndGet(update: T.() -> T): T {
    while (true) {
        val current = get()
        // The update may run several times when another thread wins the compareAndSet, so it must
        // have no side effects. The swap succeeds only while the reference still holds the same
        // object.
        val next = current.update()
        if (compareAndSet(current, next)) return next
    }
}

private fun String.md5Ratio(salt: String): Double? = try {
    val digest = MessageDigest.getInstance("MD5").digest("$this$salt".toByteArray(Charsets.UTF_8))
    // Maps the salted digest to a stable value in [0, 1): the digest's absolute value is reduced
    // mod Int.MAX_VALUE and divided by it. One device id therefore always lands on the same
    // number.
    BigInteger(digest).abs().mod(BigInteger.valueOf(Int.MAX_VALUE.toLong())).toDouble() / Int.MAX_VALUE
} catch (e: Exception) {
    null
}

/**
 * The provider for [app]: the canary config at [App.configUrl] decides whether [deviceId] uses
 * CDN routing, and the host lists come from [App.apiUrl], fetched at most once a minute.
 */
fun CDNRouteProvider.Companion.create(app: App, deviceId: String): CDNRouteProvider {
    val gson = Gson()
    val io = Executors.newSingleThreadExecutor { r -> Thread(r, "cdn_ha") }
    val canary = ConfigLoader<CanaryReleaseConfig> { callback ->
        io.execute {
            callback(try {
                gson.fromJson(URL(app.configUrl).readText(), CanaryReleaseConfig::class.java)
            } catch (e: Exception) {
                logger(CDNLogLevel.e, "load canary config failed: $e")
                null
            })
        }
    }
    val load = ThrottledAsync<List<Pair<CDNConfig, List<CDNHost>>>?>({ callback ->
        callback(try {
            // A missing config list gives an empty result, a host without a name is dropped, and a
            // missing weight becomes 0.
            gson.fromJson(URL(app.apiUrl).readText(), RawDataRoot::class.java).config.orEmpty().map { raw ->
                CDNConfig(raw.provider, raw.bucket) to raw.hosts.orEmpty().mapNotNull { h ->
                    h.host?.let { CDNHost(it, h.weight ?: 0, h.cdnProvider) }
                }
            }
        } catch (e: Exception) {
            logger(CDNLogLevel.e, "load cdn config failed: $e")
            null
        })
    }, 60_000L, { task -> io.execute { task(Unit) } })
    return CDNRouteProvider(
        load = { callback -> load { it?.let(callback) } },
        enabled = {
            val ratio = canary.value?.android
            ratio != null && (deviceId.md5Ratio("cdn_ha") ?: 1.0) < ratio
        }
    ).also { CDNRouteProvider.instance = it }
}

/**
 * Sends a request for a CDN host to that host's alternatives, best first: a host that fails
 * (I/O error or 5xx) is penalized and the next is tried, one that answers is reset.
 */
fun CDNRouteProvider.interceptor(): Interceptor = Interceptor { chain ->
    val request = chain.request()
    val origin = request.url().host()
    val alternatives = findAlternatives(origin)
    if (alternatives.isNullOrEmpty()) {
        return@Interceptor chain.proceed(request)
    }
    val requestId = UUID.randomUUID().toString()
    val failures = mutableListOf<Pair<String, Exception>>()
    for (alternative in alternatives) {
        val host = alternative.host.host
        try {
            // Only the host changes; scheme, path, query and headers are kept.
            val response: Response = chain.proceed(
                request.newBuilder().url(request.url().newBuilder().host(host).build()).build()
            )
            if (response.code() >= 500) {
                // The response is closed before throwing so its connection is released. The catch
                // below then treats the 5xx like an I/O error.
                response.close()
                throw CDNInternalError(response.code())
            }
            resetHost(host)
            return@Interceptor response
        } catch (e: Exception) {
            // A cancelled call stops the loop at once, so no host is penalized for the caller's
            // cancel.
            if (e is IOException && chain.call().isCanceled) throw e
            CDNRouteProvider.logger(CDNLogLevel.e, "cdn request $origin $requestId failed on $host: $e")
            penalizeHost(host)
            failures += host to e
        }
    }
    // Reached only when every alternative failed. failures pairs each host with its exception, in
    // the order the hosts were tried.
    throw CDNRouteAllFailed(origin, requestId, failures)
}
