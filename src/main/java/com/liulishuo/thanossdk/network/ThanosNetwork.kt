/*
 * Wraps an OkHttp client that adds Basic credentials, built from the app id and secret, to every
 * request. The client fetches configuration asynchronously and uploads log files synchronously.
 * ThanosConfig extension functions build both requests, and ThanosNative removes each file that
 * uploads successfully. uploadLogFiles drives the per-file uploads and skips them all when the
 * config asks for Wi-Fi only and the device is not on Wi-Fi.
 */
package com.liulishuo.thanossdk.network

import android.util.Base64

import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.getValue
import com.liulishuo.thanossdk.onlyWifiKey
import com.liulishuo.thanossdk.thanosnative.ThanosNative
import com.liulishuo.thanossdk.utils.ThanosNetworkUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog

import java.io.File
import java.io.IOException

import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

internal class ThanosNetwork(
    val appId: String,
    val config: ThanosConfig,
    val appSecret: String,
    val okHttpBuilder: OkHttpClient.Builder
) {
    val tag = "ThanosNetwork"

    val okHttpClient: OkHttpClient

    /**
     * Joins appId and appSecret as "id:secret" and Base64-encodes the UTF-8 bytes with NO_WRAP, so
     * the header value holds no newline.
     */
    private fun createBasicAuth(): String {
        val plain = "$appId:$appSecret"
        return "Basic " +
            Base64.encodeToString(plain.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    init {
        // Runs for each call on this client and replaces any existing Authorization header. The
        // builder passed in is modified here, so it also keeps the interceptor and the event
        // listener factory.
        okHttpBuilder.addInterceptor { chain ->
            with(chain.request()) {
                val builder = newBuilder()
                builder.method(method(), body())
                builder.header(
                    "Authorization",
                    createBasicAuth()
                )
                chain.proceed(builder.build())
            }
        }.eventListenerFactory(ThanosEventListener.factory)
        okHttpClient = okHttpBuilder.build()
    }

    /**
     * Enqueues the call asynchronously. If no request can be built, nothing is sent and the
     * callback is never invoked.
     */
    internal fun fetchConfig(userId: String?, callback: Callback) {
        val request: Request?
        request = config.createConfigRequest(userId)
        request?.let {
            ThanosSelfLog.d(tag) { "getConfig use UserId = ${userId}" }
            okHttpClient.newCall(request).enqueue(callback)
        }
    }

    /**
     * Blocks the calling thread in execute(). Returns 0 on success or when no request could be
     * built, and 1 on a non-success response or an IOException.
     */
    internal fun uploadLogFile(file: File): Int {
        var loading = 0
        val request = config.createUploadRequest(file)
        request?.let {
            try {
                okHttpClient.newCall(request).execute().use { response ->
                ThanosSelfLog.d(tag) { "uploadThanosLog result = ${response.isSuccessful}, name = ${file.path}" }
                if (response.isSuccessful) {
                    ThanosNative.deleteLogFile(file.absolutePath)
                } else {
                    loading++
                }
                }
            } catch (e: IOException) {
                loading++
                ThanosSelfLog.e(tag) { e.message }
            }
        }
        return loading
    }

    /**
     * Failures add up across files: if files 1, 3 and 4 fail, the loop stops after file 4 and
     * leaves the rest. A null array does nothing.
     */
    internal fun uploadLogFiles(files: Array<String>?) {
        files?.let {
            val isOnlyWifi = getValue(config, onlyWifiKey)
            val isInWifi = ThanosNetworkUtils.isWifiConnected()
            ThanosSelfLog.d(tag) { "isOnlyWifi = $isOnlyWifi, isInWifi = $isInWifi filesize${files.size}" }
            if (isOnlyWifi&&!isInWifi){
                return
            }
            var loading = 0
            for (name in files) {
                loading += uploadLogFile(File(name))
                // stop after three failed uploads
                if (loading >= 3) {
                    break
                }
            }
        }
    }
}
