/*
 * Resolves a domain through an HTTP DNS endpoint reached over plain HTTP at apiUrl under the
 * account path id. The request is sent asynchronously with OkHttp, and the JSON reply becomes a
 * DnsQueryResult or is reported as an error through the callback. The returned Cancellable cancels
 * the underlying call.
 */
package com.liulishuo.lingodns.query.provider

import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.LingoDnsLogger
import com.liulishuo.lingodns.util.ResultCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class AliYunDnsProvider constructor(
    okHttpBuilder: OkHttpClient.Builder,
    private val id: String,
    private val apiUrl: String = "203.107.1.33"
) : IDnsProvider {

    /**
     * Built once per provider, so all of its queries share one client configured by the builder
     * passed in.
     */
    private val httpClient: OkHttpClient = okHttpBuilder.build()

    override fun query(domain: String, callback: ResultCallback<DnsQueryResult>): Cancellable {

        val request = Request.Builder()
            .url("http://$apiUrl/$id/d?host=$domain")
            .build()

        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {

            // Network-level failures, including a call that was cancelled, are passed to the
            // callback unchanged.
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Every rejection below is thrown so that the single catch reports it; because
                // onSuccess also runs inside the try, an exception thrown by the callback itself
                // is reported through onError too.
                try {
                    if (!response.isSuccessful) {
                        throw RuntimeException("AliYun response is not Successful")
                    }
                    val raw = response.body()?.string()
                    if (raw.isNullOrEmpty()) {
                        throw RuntimeException("AliYun response body is empty")
                    }
                    // A body that is not JSON, or a reply missing the "ips" or "ttl" key, throws
                    // JSONException and ends in the catch.
                    val jsonResult = JSONObject(raw)
                    val ipsArray = jsonResult.getJSONArray("ips")
                    val ttl = jsonResult.getInt("ttl")

                    if (ipsArray.length() <= 0) {
                        throw RuntimeException("AliYun ips is empty")
                    }

                    // For example, a reply with two strings in "ips" and "ttl" 60 yields
                    // DnsQueryResult(60, those two strings) in array order.
                    val ips = (0 until ipsArray.length()).map {
                        ipsArray.getString(it)
                    }

                    callback.onSuccess(DnsQueryResult(ttl.toLong(), ips))
                } catch (ex: Exception) {
                    callback.onError(ex)
                    LingoDnsLogger.e("AliYun query error", ex)
                }
            }
        })

        // Cancelling after the reply has been handled leaves a result that was already delivered
        // unchanged.
        return Cancellable.create { call.cancel() }
    }
}
