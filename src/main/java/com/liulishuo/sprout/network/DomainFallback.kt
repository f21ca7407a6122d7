/*
 * Adds each shared interceptor to this builder in list order, and returns the same builder for
 * chaining.
 */
package com.liulishuo.sprout.network

import com.liulishuo.sprout.utils.SproutLog

import okhttp3.OkHttpClient

/**
 * 给Client添加被托管域名的动态fallback能力
 */
fun OkHttpClient.Builder.applyDomainFallback(): OkHttpClient.Builder {
    SproutLog.debug("DomainFallback", "apply fallback")
    Interceptors.interceptors.forEach {interceptor ->
        this.addInterceptor(interceptor)
    }
    return this
}
