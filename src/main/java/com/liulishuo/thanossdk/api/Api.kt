package com.liulishuo.thanossdk.api

import android.content.Context
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.interfaces.IFragmentLifeCycleListener
import com.liulishuo.thanossdk.interfaces.ThanosDataIntercept
import okhttp3.OkHttpClient
import okio.ByteString
import thanos.CommonProperty

/**
 * Every member has a default body, so an implementation overrides only what it supports; the rest
 * do nothing and return unit.
 */
interface Api {

    fun start() = unit

    fun stop() = unit

    fun pause() = unit

    fun flush() = unit

    fun reset() = unit

    fun updateUserId(context: Context, userId: Long? = null) = unit

    fun isEnabled(): Boolean = true

    fun init(
        context: Context,
        appId: String,
        deviceId: String,
        appSecret: String,
        userId: Long? = null,
        okHttpBuilder: OkHttpClient.Builder,
        debug: Boolean = false,
        thanosConfigApi: ThanosConfigApi,
    ) {
    }

    fun setDebugMode(enabled: Boolean) = unit

    fun getConfig(): ThanosConfigApi? = null

    /**
     * The default is -1L, not null, so a null check alone does not detect an unset user.
     */
    fun getUserId(): Long? = -1L

    fun getDescription(): String = "nothing"

    fun setDataIntercept(thanosDataIntercept: ThanosDataIntercept) = unit

    fun addApplicationStateListener(applicationStateListener: ApplicationStateListener) =
        unit

    fun setCommonPropertyCallback(callback: (CommonProperty) -> ByteArray) = unit

    fun writeProtoMessage(messageName: String, protoBytes: ByteString) = unit

    fun getLifeCycleListeners(): MutableList<IFragmentLifeCycleListener>? = null

    fun writeCustomPerformance(
        domain: String,
        action: String,
        value: Double,
        attributes: Map<String, String> = emptyMap(),
    ) = unit

    /**
     * count and duration come after defaulted parameters, so callers that skip code, category or
     * extra must pass them by name.
     */
    fun writeClientLogDataFromLogX(
        level: Int,
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
        count: Int,
        duration: Int,
    ) = unit

    /**
     * v, d, i, w and e share one signature; code defaults to -1 and category and extra to
     * "unknown", but an explicit null is still accepted.
     */
    fun v(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = unit

    fun d(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = unit

    fun i(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = unit

    fun w(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = unit

    fun e(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = unit

    fun upload() = unit

    fun reportError(domain: String, code: Int, errorDescription: String) = unit
}
