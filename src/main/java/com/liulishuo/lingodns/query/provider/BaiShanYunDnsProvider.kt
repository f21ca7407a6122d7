/*
 * Resolves a domain through an HTTPS DNS service, sending the query asynchronously with OkHttp and
 * turning its JSON reply into a DnsQueryResult with a fixed TTL. Every failure, whether from the
 * network, the HTTP status, the service's return code or the shape of the reply, ends in the
 * callback's onError. The returned Cancellable cancels the HTTP call.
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

/**
 * 百山云httpDns
 **/
class BaiShanYunDnsProvider(okHttpBuilder: OkHttpClient.Builder) : IDnsProvider {
    /**
     * One client per provider instance, shared by all its queries.
     */
    private val httpClient = okHttpBuilder.build()

    override fun query(domain: String, callback: ResultCallback<DnsQueryResult>): Cancellable {
        val request = Request.Builder()
                .url("https://crab.qingcdn.com/d?dn=$domain")
                .build()

        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // As in the other provider, an exception thrown by callback.onSuccess is caught
                // here and reported through onError as well.
                try {
                    if (!response.isSuccessful) {
                        throw RuntimeException("BaiShanYun response is not Successful")
                    }
                    val raw = response.body()?.string()
                    if (raw.isNullOrEmpty()) {
                        throw RuntimeException("BaiShanYun response body is empty")
                    }
                    val jsonResult = JSONObject(raw)
                    // The service signals its own errors in retCode, and only the string "0"
                    // counts as success; when msg is absent, getString throws JSONException
                    // instead, which also reaches the catch.
                    val retCode = jsonResult.getString("retCode")
                    if (retCode != "0") {
                        val msg = jsonResult.getString("msg")
                        throw RuntimeException("BaiShanYun message error retCode = $retCode msg = $msg")
                    }
                    // The addresses sit under data, keyed by the exact domain string that was
                    // queried, so a reply keyed differently fails here with JSONException.
                    val ipsArray = jsonResult.getJSONObject("data").getJSONObject(domain).getJSONArray("ips")
                    if (ipsArray.length() <= 0) {
                        throw RuntimeException("BaiShanYun data error ips is empty")
                    }
                    val ips = (0 until ipsArray.length()).map { ipsArray.getString(it) }
                    // The TTL is never read from the reply; every result gets this constant.
                    callback.onSuccess(DnsQueryResult(600, ips))  //10分钟
                } catch (ex: Exception) {
                    callback.onError(ex)
                    LingoDnsLogger.e("BaiShanYunDnsProvider query error", ex)
                }
            }
        })

        return Cancellable.create { call.cancel() }
    }
}
