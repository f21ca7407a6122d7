/*
 * Two builders, each created once. One has certificate pinning, Api.dns and host fallback, and the
 * other is limited to HTTP/1.1. All callers share each instance, so changing one affects every
 * user.
 */
package com.liulishuo.sprout.network

import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.api.applyCertPinner

import okhttp3.OkHttpClient
import okhttp3.Protocol

object OkHttpProvider {
    /**
     * 带fix certificate和dns的OkHttpClient.Builder
     * 带有fallback能力
     */
    val fallbackClientBuilder: OkHttpClient.Builder
            = OkHttpClient.Builder().applyCertPinner().dns(Api.dns).applyDomainFallback()

    /**
     * 只使用http1.1的OkHttpClient.Builder，不带fallback能力
     */
    val plainClientBuilder
            = OkHttpClient.Builder().protocols(listOf(Protocol.HTTP_1_1))
}
