/*
 * Hands out a cached OSSToken, and fetches a new one over OSSApi when the cache is empty or
 * expired. Callers are queued first. Whichever path produces a result (cache hit, response or
 * failure) drains the whole queue, so callers who arrive while a fetch is in flight share its
 * outcome. A non-null tokenCall marks a fetch in flight and stops a second one from starting. It
 * is reset after each completion, and clearCache drops both the cached token and the pending call.
 */
package com.liulishuo.sprout.oss

import com.liulishuo.sprout.utils.SproutLog
import java.util.concurrent.ConcurrentLinkedQueue
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object OSSTokenProvider {

    private val TAG = "OSSTokenProvider"

    private var cachedToken: OSSToken? = null

    private var tokenCall: Call<OSSToken>? = null

    private val callbacks = ConcurrentLinkedQueue<GetTokenCallback>()

    fun get(callback: GetTokenCallback) {
        // The callback is queued before the cache check, so a cache hit also releases callers
        // still waiting on an earlier fetch.
        callbacks.add(callback)
        val token = cachedToken
        if (token != null) {
            SproutLog.d(TAG, "get hit cache expiration = ${token.expiration}")
            // An expired token falls through to a new fetch instead of being returned.
            if (token.isNotExpired) {
                notifySuccess(token)
                return
            }
        }
        SproutLog.d(TAG, "get cache missing")
        if (tokenCall == null) {
            SproutLog.d(TAG, "start getTokenTask")
            tokenCall = OssManager.api.requestToken()
            tokenCall?.enqueue(object : Callback<OSSToken> {
                override fun onResponse(call: Call<OSSToken>, response: Response<OSSToken>) {
                    val ossToken = response.body()
                    if (ossToken != null) {
                        SproutLog.d(TAG, "get token success expiration = ${ossToken.expiration}")
                        cachedToken = ossToken
                        notifySuccess(ossToken)
                    } else {
                        // A response with no body is reported to every waiting caller as an error.
                        onError(RuntimeException("get response ossToken is null"))
                    }
                    tokenCall = null
                }

                override fun onFailure(call: Call<OSSToken>, t: Throwable) {
                    SproutLog.e(TAG, "get token error", t)
                    onError(t)
                    tokenCall = null
                }
            })
        } else {
            SproutLog.d(TAG, "getTokenTask is executing")
        }
    }

    private fun notifySuccess(token: OSSToken) {
        while (callbacks.isNotEmpty()) {
            callbacks.poll()?.onSuccess(token)
        }
    }

    private fun onError(t: Throwable) {
        while (callbacks.isNotEmpty()) {
            callbacks.poll()?.onError(t)
        }
    }

    fun clearCache() {
        cachedToken = null
        tokenCall?.cancel()
        tokenCall = null
    }

    interface GetTokenCallback {
        fun onSuccess(ossToken: OSSToken)
        fun onError(t: Throwable)
    }
}
