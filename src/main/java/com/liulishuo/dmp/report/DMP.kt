/*
 * Provides a single-object entry point whose public calls forward their arguments unchanged to
 * DMPImpl. The one exception is setHttpClient, which goes straight to Request. Callbacks are
 * optional throughout. Each fetchBoxes overload returns the Request built by DMPImpl so the caller
 * can keep it.
 */
package com.liulishuo.dmp.report

import android.content.Context
import com.liulishuo.dmp.callback.DMPCallback
import com.liulishuo.dmp.model.RussellParams
import com.liulishuo.dmp.network.Request
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

object DMP {
    /**
     * Defaults are reporting disabled, debug off, two retries and a 30000 ms timeout; only
     * timeoutMillis cannot be reassigned after construction.
     */
    class DMPInitParams(
            var enabled: Boolean = false,
            var debug: Boolean = false,
            var retryCount: Int = 2,
            val timeoutMillis: Int = 30000
    )

    fun init(context: Context, appid: String, dmpInitParams: DMPInitParams, client: OkHttpClient? = null) {
        DMPImpl.initialize(context, appid, dmpInitParams, client)
    }

    /**
     * set httpClient, will replace the client in Request
     */
    fun setHttpClient(client: OkHttpClient) {
        Request.setClient(client)
    }

    fun report(russellParams: RussellParams, params: JSONObject, callback: DMPCallback? = null) {
        DMPImpl.uploadData(russellParams, params, callback)
    }

    /**
     * Kotlin picks the overload that leaves the fewest defaulted parameters unfilled: a call with
     * blackList and callback lands here (0 left) rather than the extraParams version (1 left).
     */
    fun fetchBoxes(russellParams: RussellParams, userId: String, boxIds: List<Int>, pageName: String, blackList: JSONArray? = null, callback: DMPCallback? = null): Request {
        return DMPImpl.getRemoteResource(russellParams, userId, boxIds, pageName, blackList, callback)
    }

    /**
     * A call naming only callback resolves here, since this overload leaves no default unused.
     */
    fun fetchBoxes(russellParams: RussellParams, userId: String, boxIds: List<Int>, pageName: String, callback: DMPCallback? = null): Request {
        return DMPImpl.getRemoteResource(russellParams, userId, boxIds, pageName, callback)
    }

    fun fetchBoxes(russellParams: RussellParams, userId: String, boxIds: List<Int>, pageName: String, blackList: JSONArray? = null, extraParams: JSONObject? = null, callback: DMPCallback? = null): Request {
        return DMPImpl.getRemoteResource(russellParams, userId, boxIds, pageName, blackList, extraParams, callback)
    }

    fun modCount(userId: String, boxId: Int, exposureType: Int, count: Int) {
        DMPImpl.countExposure(userId, boxId, exposureType, count)
    }

    @Deprecated("update", ReplaceWith("modCountInFrequencyPeriod"), DeprecationLevel.ERROR)
    fun modCountWithIdentifier(pageName: String, userId: String, boxId: Int, exposureType: Int, count: Int, identifier: JSONObject) {
        // Callers cannot compile against this at ERROR level; pageName and identifier are not
        // forwarded.
        DMPImpl.countExposure(userId, boxId, exposureType, count)
    }

    fun resetUser(userId: String) {
        // The only argument passed is userId, so no other user's state is named by this call.
        DMPImpl.clearRemoteCache(userId)
    }

    // 只允许内部调用
    private fun sendRequest(boxId: Int, params: HashMap<String, Any>, callback: DMPCallback? = null) {
        DMPImpl.resolveLocalResource(boxId, params, callback = callback)
    }

    // 只允许内部调用
    private fun syncBoxes(boxIds: List<Int>, callback: DMPCallback? = null) {
        DMPImpl.initLocalResource(boxIds, callback)
    }
}
