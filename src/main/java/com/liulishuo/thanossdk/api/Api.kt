/*
 * Declares a logging and reporting interface in which every member has a default body, so an
 * implementation overrides only what it supports. Lifecycle, user, logging and upload calls return
 * noOp by default. Queries fall back to fixed values: enabled, no config, user id -1 and the
 * description "nothing". The five level methods share one parameter shape, and the word-named
 * wrappers at the end forward to them.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.interfaces.IFragmentLifeCycleListener
import com.liulishuo.thanossdk.interfaces.ThanosDataIntercept
import okhttp3.OkHttpClient
import okio.ByteString
import thanos.CommonProperty

interface Api {

    fun start() = noOp

    fun stop() = noOp

    fun pause() = noOp

    fun flush() = noOp

    fun reset() = noOp

    fun updateUserId(context: Context, userId: Long? = null) = noOp

    /**
     * Defaults to true, so an implementation that never overrides it reports itself as enabled
     * even though its other members do nothing.
     */
    fun isEnabled(): Boolean = true

    /**
     * Has an empty body with no return value, unlike the members that return noOp; okHttpBuilder
     * and thanosConfigApi have no default and must always be passed.
     */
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

    fun setDebugMode(enabled: Boolean) = noOp

    fun getConfig(): ThanosConfigApi? = null

    /**
     * Defaults to -1 rather than null, so a caller that only checks for null sees a user id even
     * when none was set.
     */
    fun getUserId(): Long? = -1L

    fun getDescription(): String = "nothing"

    fun setDataIntercept(thanosDataIntercept: ThanosDataIntercept) = noOp

    fun addApplicationStateListener(applicationStateListener: ApplicationStateListener) =
        noOp

    fun setCommonPropertyCallback(callback: (CommonProperty) -> ByteArray) = noOp

    fun writeProtoMessage(messageName: String, protoBytes: ByteString) = noOp

    fun getLifeCycleListeners(): MutableList<IFragmentLifeCycleListener>? = null

    fun writeCustomPerformance(
        domain: String,
        action: String,
        value: Double,
        attributes: Map<String, String> = emptyMap(),
    ) = noOp

    /**
     * Unlike v through e, count and duration have no default, so every call must pass both.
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
    ) = noOp

    fun v(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = noOp

    fun d(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = noOp

    fun i(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = noOp

    fun w(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = noOp

    fun e(
        tag: String?,
        message: String?,
        code: Int = -1,
        category: String? = "unknown",
        extra: String? = "unknown",
    ) = noOp

    fun upload() = noOp

    fun reportError(domain: String, code: Int, errorDescription: String) = noOp

    fun onForeground() = noOp

    fun onBackground() = noOp

    // The names under which the app's logger, LingoDns and the key pinner call the members above.
    fun verbose(tag: String?, message: String?) = v(tag, message)

    /**
     * Each wrapper passes only tag and message, so the forwarded call gets code -1 and category
     * and extra "unknown".
     */
    fun debug(tag: String?, message: String?) = d(tag, message)

    fun info(tag: String?, message: String?) = i(tag, message)

    fun warn(tag: String?, message: String?) = w(tag, message)

    fun error(tag: String?, message: String?) = e(tag, message)

    fun report(domain: String, code: Int, errorDescription: String) =
        reportError(domain, code, errorDescription)
}
