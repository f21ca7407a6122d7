/*
 * Sends requests for the source host to the fallback host once the source host refuses a
 * connection. A connect failure on a source-host request sets the flag and timestamp, logs a UMS
 * event and retries on the fallback. After that, source-host requests go straight to the fallback
 * until the window since that timestamp has passed, and then the source host is tried again.
 * Requests to other hosts pass through unchanged, and their errors are rethrown.
 */
package com.liulishuo.sprout.network

import android.os.SystemClock

import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.ums.UmsEvent

import java.io.IOException
import java.net.ConnectException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AutoSwitchHostInterceptor(private val sourceHost: String,
                                private val fallbackHost: String,
                                // 默认启用fallback的持续时间
                                private val fallbackWindowMs: Long = 5 * 60 * 1000) : Interceptor {

    companion object {
        const val TAG = "AutoSwitchHost"
    }

    // fallback是否启用
    private var fallbackActive = false
    // 最后一次启用fallback的时间
    private var lastFallbackTime: Long = -1L

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return if (isSourceRequest(request) &&
            fallbackActive &&
            (SystemClock.elapsedRealtime() - lastFallbackTime < fallbackWindowMs)) {
            SproutLog.debug(TAG, "process fallback request ${request.url()}")
            // 已经启用fallback，在 [lastFallbackTime, lastFallbackTime + fallbackWindowMs]
            // 这个时间区间内打到目标机器的请求一律由fallback来处理
            val fallbackRequest = request.newBuilder()
                .url(request.url().newBuilder().host(fallbackHost).build())
                .build()
            chain.proceed(fallbackRequest)

        } else {
            // 未启用fallback或者已过了fallback有效期，正常走源host
            try {
                chain.proceed(chain.request())

            } catch (e: IOException) {
                SproutLog.error(TAG, "source host error", e)
                // Only a refused connection on a source-host request switches hosts. Other
                // IOExceptions, such as timeouts, are rethrown.
                if (e is ConnectException && isSourceRequest(request)) {
                    // 启用fallback
                    fallbackActive = true
                    lastFallbackTime = SystemClock.elapsedRealtime()
                    SproutLog.debug(TAG, String.format("enableFallback for %s", sourceHost))

                    // UMS
                    UmsEvent.onAction("EnableDynamicCdnFallback", mapOf("sourceHost" to request.url().host()))

                    // 打到备份host
                    val fallbackRequest = request.newBuilder()
                        .url(request.url().newBuilder().host(fallbackHost).build())
                        .build()
                    // If the fallback also fails, its exception reaches the caller and there is no
                    // further retry.
                    chain.proceed(fallbackRequest)

                } else {
                    // 抛出异常
                    throw e
                }
            }
        }
    }

    private fun isSourceRequest(request: Request): Boolean {
        return request.url().host() == sourceHost
    }
}
