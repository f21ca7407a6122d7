/*
 * Records timings and sizes for OkHttp calls by stamping microsecond timestamps into message
 * builders as OkHttp fires EventListener callbacks, and produces one NetworkMetrics message per
 * call. Each HTTP exchange, including each hop of a redirect chain, is sealed into a
 * NetworkTransactionMetrics by submitTransaction when its response body ends or the call fails.
 * After a redirect, the per-transaction builders are replaced so that the next hop starts clean.
 * callEnd or callFailed then calls sendMetricsOnce, which the isMetricsSent flag guards and which
 * hands a Thanos envelope encoder to api when network metrics are enabled. Live listeners sit in a
 * shared synchronized list so that a switch to background can flag every call in flight.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.api.api
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.utils.ThanosNetworkUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okio.ByteString
import thanos.NetworkMetrics
import thanos.NetworkTransactionMetrics
import thanos.NetworkTransactionMetricsCommonSize
import thanos.NetworkTransactionMetricsRequest
import thanos.NetworkTransactionMetricsResponse
import thanos.Thanos

/**
 * 采集 OkHttp 请求的网络指标
 *
 * ```
 * okHttpClient.newBuilder()
 *   .eventListenerFactory(ThanosEventListener.factory)
 *   .build()
 * ```
 */

class ThanosEventListener(
    private val mNetworkMetricsBuilder: NetworkMetrics.Builder,
    private var mNetworkTransactionMetricsBuilder: NetworkTransactionMetrics.Builder,
    private var mNetworkTransactionMetricsRequestCommonSizeBuilder: NetworkTransactionMetricsCommonSize.Builder,
    private var mNetworkTransactionMetricsResponseCommonSizeBuilder: NetworkTransactionMetricsCommonSize.Builder,
    private var mNetworkTransactionMetricsRequestBuilder: NetworkTransactionMetricsRequest.Builder,
    private var mNetworkTransactionMetricsResponseBuilder: NetworkTransactionMetricsResponse.Builder,
    private var isRedirected: Boolean,
    private var isBodyEnd: Boolean,
    private var reusedConnection: Boolean,
    private var isMetricsSent: Boolean,
    private var redirectCount: Int
) : EventListener() {

    /**
     * Holds the Location header of the last redirect response until the next requestHeadersStart
     * puts it in place of the recorded URL and clears it.
     */
    private var pendingRedirectUrl: String? = null

    /**
     * Joins the shared registry so that onAppStateChanged can reach this call; callEnd and
     * callFailed take it out again.
     */
    init {
        eventListenerRecords.add(this)
    }

    /**
     * The error type starts as NONE, and later callbacks may overwrite it with HTTP, CANCEL or
     * NETWORK.
     */
    override fun callStart(call: Call?) {
        mNetworkTransactionMetricsBuilder.fetch_start_timestamp_usec = TimeUtils.getCurrentUsec()
        mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.NONE
    }

    override fun dnsStart(call: Call?, domainName: String?) {
        // A redirect hop gets no new callStart, so the fetch start for the fresh builder is taken
        // here when a DNS lookup begins.
        if (isRedirected) mNetworkTransactionMetricsBuilder.fetch_start_timestamp_usec = TimeUtils.getCurrentUsec()
        mNetworkTransactionMetricsBuilder.dns_start_lookup_timestamp_usec = TimeUtils.getCurrentUsec()
    }

    override fun dnsEnd(call: Call?, domainName: String?, inetAddressList: List<InetAddress>?) {
        // 域名就是 IP 时不计 DNS 解析时间
        if (ThanosNetworkUtils.isValidIpAddress(domainName)) {
            mNetworkTransactionMetricsBuilder.dns_start_lookup_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.dns_end_lookup_timestamp_usec = 0
        } else {
            // In the IP branch above both ends are zeroed, so the printed DNS duration comes out
            // as 0ms, not a stray value.
            mNetworkTransactionMetricsBuilder.dns_end_lookup_timestamp_usec = TimeUtils.getCurrentUsec()
        }
    }

    override fun connectStart(call: Call?, inetSocketAddress: InetSocketAddress?, proxy: Proxy?) {
        mNetworkTransactionMetricsBuilder.tcp_start_timestamp_usec = TimeUtils.getCurrentUsec()
    }

    /**
     * tls 握手开始
     */
    override fun secureConnectStart(call: Call?) {
        mNetworkTransactionMetricsBuilder.tls_start_timestamp_usec = TimeUtils.getCurrentUsec()
    }

    /**
     * tls 握手结束
     */
    override fun secureConnectEnd(call: Call?, handshake: Handshake?) {
        mNetworkTransactionMetricsBuilder.tls_end_timestamp_usec = TimeUtils.getCurrentUsec()
    }

    override fun connectEnd(call: Call?, inetSocketAddress: InetSocketAddress?, proxy: Proxy?, protocol: Protocol?) {
        mNetworkTransactionMetricsBuilder.tcp_end_timestamp_usec = TimeUtils.getCurrentUsec()
    }

    /**
     * Keeps the IP and proxy use of the failed route; if a later route succeeds,
     * connectionAcquired overwrites both.
     */
    override fun connectFailed(
        call: Call?,
        inetSocketAddress: InetSocketAddress?,
        proxy: Proxy?,
        protocol: Protocol?,
        ioe: IOException?
    ) {
        // 连接到服务器的 IP
        mNetworkTransactionMetricsRequestBuilder.ip = stringOrUnknown(inetSocketAddress?.address?.hostAddress)
        // 是否使用代理
        mNetworkTransactionMetricsBuilder.is_proxy_connection = Proxy.NO_PROXY != proxy
    }

    override fun connectionAcquired(call: Call?, connection: Connection?) {
        // On a redirect hop the fetch start is taken again here, which replaces any value set in
        // dnsStart.
        if (isRedirected) {
            mNetworkTransactionMetricsBuilder.fetch_start_timestamp_usec = TimeUtils.getCurrentUsec()
        }
        // 检查是否是复用的连接
        if (connection is RealConnection) reusedConnection = connection.successCount > 0
        // A successCount above zero means the RealConnection has already carried an exchange, so
        // this exchange did no DNS, TCP or TLS work of its own and those stamps are zeroed. For
        // any other Connection type, reusedConnection keeps its previous value.
        if (reusedConnection) {
            mNetworkTransactionMetricsBuilder.dns_start_lookup_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.dns_end_lookup_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.tls_start_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.tls_end_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.tcp_start_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.tcp_end_timestamp_usec = 0
        }
        val proxy = connection?.route()?.proxy()
        // 是否使用代理
        mNetworkTransactionMetricsBuilder.is_proxy_connection = Proxy.NO_PROXY != proxy
        // 连接到服务器的 IP
        mNetworkTransactionMetricsRequestBuilder.ip = stringOrUnknown(connection?.route()?.socketAddress()?.address?.hostAddress)
    }

    override fun requestHeadersStart(call: Call?) {
        mNetworkTransactionMetricsBuilder.request_start_timestamp_usec = TimeUtils.getCurrentUsec()
        // isBodyEnd is true only when an earlier exchange on this call finished its body and the
        // connection has not been released since, so the fetch start is re-stamped for this new
        // exchange.
        if (isBodyEnd) mNetworkTransactionMetricsBuilder.fetch_start_timestamp_usec = TimeUtils.getCurrentUsec()
        // 移动运营商名称
        mNetworkTransactionMetricsRequestBuilder.network_operator = ThanosNetworkUtils.getNetworkOperatorName()
        // 网络状态
        mNetworkTransactionMetricsRequestBuilder.network_state = ThanosNetworkUtils.getMetricsNetworkState()
        mNetworkTransactionMetricsRequestBuilder.radio_access_technology = ThanosNetworkUtils.getNetworkType()
        // 当前请求 url
        mNetworkTransactionMetricsRequestBuilder.url = stringOrUnknown(call?.request()?.url()?.toString())
        // 重定向 url
        pendingRedirectUrl?.let {
            mNetworkTransactionMetricsRequestBuilder.url = it
            pendingRedirectUrl = null
        }
    }

    /**
     * The header size is the header byte count plus the length of the tag's toString(), and either
     * one counts as 0 when absent; for example, 120 header bytes and the tag "abc" give 123.
     */
    override fun requestHeadersEnd(call: Call?, request: Request?) {
        // request 的请求头 size
        val headerLength = request?.headers()?.byteCount()
        // request 自定义的 tag header size
        val tagHeaderLength = request?.tag()?.toString()?.length
        // 包括 request 的请求头和自定义 tag 的 header
        mNetworkTransactionMetricsRequestCommonSizeBuilder.header_length = longOrZero(headerLength) + intOrZero(tagHeaderLength)
    }

    override fun requestBodyEnd(call: Call?, byteCount: Long) {
        mNetworkTransactionMetricsRequestCommonSizeBuilder.body_length = byteCount
    }

    /**
     * When the request has no body, requestBodyEnd does not run and body_length stays unset, so it
     * counts as 0 here. The start of the response headers is taken as the moment the request
     * finished sending.
     */
    override fun responseHeadersStart(call: Call?) {
        // 请求的总大小(header / body)
        mNetworkTransactionMetricsRequestCommonSizeBuilder.total_length = longOrZero(mNetworkTransactionMetricsRequestCommonSizeBuilder.body_length) +
                longOrZero(mNetworkTransactionMetricsRequestCommonSizeBuilder.header_length)
        mNetworkTransactionMetricsBuilder.request_end_timestamp_usec = TimeUtils.getCurrentUsec()
    }

    override fun responseHeadersEnd(call: Call?, response: Response?) {
        // 当前请求的 traceId(X-B3-TraceId)
        mNetworkTransactionMetricsResponseBuilder.x_b3_trace_id = stringOrUnknown(response?.header("X-B3-Traceid"))
        // 协议
        mNetworkTransactionMetricsBuilder.network_protocol_name = stringOrUnknown(response?.protocol()?.name)
        // 重定向
        isRedirected = response?.isRedirect ?: false
        if (isRedirected) {
            response?.header("Location")?.let { pendingRedirectUrl = it }
        }
        response?.let {
            // receivedResponseAtMillis is in milliseconds, so the microsecond value always ends in
            // three zeros; for example, 5123 ms becomes 5123000 µs.
            mNetworkTransactionMetricsBuilder.response_start_timestamp_usec = it.receivedResponseAtMillis() * 1000
        }
        val length = response?.headers()?.byteCount()
        mNetworkTransactionMetricsResponseCommonSizeBuilder.header_length = longOrZero(length)
        val statusCode = intOrZero(response?.code())
        // Codes outside 200..399 mark the error as HTTP, and that includes 0 when the response is
        // null. error_code receives the reason phrase, while the numeric code goes to status_code.
        if (statusCode !in 200..399) {
            mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.HTTP
        }
        mNetworkTransactionMetricsResponseBuilder.error_code = stringOrUnknown(response?.message())
        mNetworkTransactionMetricsResponseBuilder.status_code = intOrZero(response?.code())
    }


    /**
     * Seals the current exchange. If isBodyEnd is already true, an earlier exchange finished on
     * this same unreleased connection, so this one counts as reused. A cancelled call is left for
     * callFailed to submit with its own error type.
     */
    override fun responseBodyEnd(call: Call?, byteCount: Long) {
        // 网络请求的整个流程结束时的时间戳，即数据接收完成
        mNetworkTransactionMetricsBuilder.response_end_timestamp_usec = TimeUtils.getCurrentUsec()
        if (call?.isCanceled == true)
            mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.CANCEL
        // response 的 body 大小
        mNetworkTransactionMetricsResponseCommonSizeBuilder.body_length = byteCount
        // response 的总大小(header+body)
        mNetworkTransactionMetricsResponseCommonSizeBuilder.total_length =
            longOrZero(mNetworkTransactionMetricsResponseCommonSizeBuilder.header_length) + longOrZero(mNetworkTransactionMetricsResponseCommonSizeBuilder.body_length)
        if (isBodyEnd) reusedConnection = true
        // 被取消的请求不在这里提交
        if (call?.isCanceled != true) {
            submitTransaction()
        }
        isBodyEnd = true
        // mNetworkMetricsBuilder is kept, so earlier hops stay in its transaction list, and
        // redirectCount counts the redirect exchanges that completed.
        if (isRedirected) {
            // 重定向需要重新初始化参数
            mNetworkTransactionMetricsBuilder = NetworkTransactionMetrics.Builder()
            mNetworkTransactionMetricsRequestCommonSizeBuilder = NetworkTransactionMetricsCommonSize.Builder()
            mNetworkTransactionMetricsResponseCommonSizeBuilder = NetworkTransactionMetricsCommonSize.Builder()
            mNetworkTransactionMetricsRequestBuilder = NetworkTransactionMetricsRequest.Builder()
            mNetworkTransactionMetricsResponseBuilder = NetworkTransactionMetricsResponse.Builder()
            redirectCount++
        }
    }

    /**
     * Fills in the URL and network state again, because the failure may come before
     * requestHeadersStart has run.
     */
    override fun callFailed(call: Call?, ioe: IOException?) {
        // 请求的 url
        mNetworkTransactionMetricsRequestBuilder.url = stringOrUnknown(call?.request()?.url()?.toString())
        // 移动运营商名称
        mNetworkTransactionMetricsRequestBuilder.network_operator = ThanosNetworkUtils.getNetworkOperatorName()
        // 网络状态
        mNetworkTransactionMetricsRequestBuilder.network_state = ThanosNetworkUtils.getMetricsNetworkState()
        mNetworkTransactionMetricsRequestBuilder.radio_access_technology = ThanosNetworkUtils.getNetworkType()
        // 错误码
        mNetworkTransactionMetricsResponseBuilder.error_code = stringOrUnknown(ioe?.toString())
        // For a cancelled call with an exception, an InterruptedIOException whose text contains
        // "timeout" is NETWORK and any other exception is CANCEL. Every call that was not
        // cancelled is NETWORK.
        if (call?.isCanceled == true && ioe != null) {
            if (ioe is InterruptedIOException) {
                // 超时流程
                val str = ioe.toString()
                if (str.contains("timeout")) {
                    mNetworkTransactionMetricsResponseBuilder.error_type =
                        NetworkTransactionMetricsResponse.ErrorType.NETWORK
                } else {
                    mNetworkTransactionMetricsResponseBuilder.error_type =
                        NetworkTransactionMetricsResponse.ErrorType.CANCEL
                }
            } else {
                mNetworkTransactionMetricsResponseBuilder.error_type =
                    NetworkTransactionMetricsResponse.ErrorType.CANCEL
            }
        } else {
            mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.NETWORK
        }
        // Submits the partial transaction and sends at once, even in the middle of a redirect
        // chain, unlike callEnd.
        submitTransaction()
        sendMetricsOnce()
        eventListenerRecords.remove(this)
    }

    override fun connectionReleased(call: Call?, connection: Connection?) {
        // Clearing the flag means the next exchange is not treated as a follow-up on the same
        // connection.
        isBodyEnd = false
    }

    override fun callEnd(call: Call?) {
        // While the latest response was a redirect nothing is sent here. Whichever of callEnd and
        // callFailed reaches sendMetricsOnce first sends, and the isMetricsSent flag turns away
        // the other.
        if (!isRedirected) {
            sendMetricsOnce()
        }
        eventListenerRecords.remove(this)
    }

    /**
     * Builds the request and response sub-messages with their size blocks and appends the whole
     * transaction to the call-level list. The builders themselves stay in place; only a redirect
     * in responseBodyEnd replaces them.
     */
    private fun submitTransaction() {
        mNetworkMetricsBuilder.network_transaction_metrics.add(
            mNetworkTransactionMetricsBuilder
                .request(mNetworkTransactionMetricsRequestBuilder
                    .common_size(mNetworkTransactionMetricsRequestCommonSizeBuilder.build())
                    .build()
                )
                .response(mNetworkTransactionMetricsResponseBuilder
                    .common_size(mNetworkTransactionMetricsResponseCommonSizeBuilder.build())
                    .build()
                )
                .is_reused_connection(reusedConnection)
                .build()
        )
    }

    /**
     * redirect_count and the call-level request_end are set at send time, so the printed total
     * runs from listener creation to this send. The encoding is wrapped in a callback passed to
     * api.setCommonPropertyCallback, which supplies the common property. When getConfig() is null
     * or networkMetricsEnabled is false nothing is handed over, yet isMetricsSent is still set.
     */
    private fun sendMetricsOnce() {
        if (isMetricsSent) return
        isMetricsSent = true
        val networkMetrics = mNetworkMetricsBuilder
            .redirect_count(redirectCount)
            .request_end_timestamp_usec(TimeUtils.getCurrentUsec())
            .build()

        if (ThanosSelfLog.getEnable()) {
            printNetwork(networkMetrics)
        }

        api.getConfig()?.let { configApi ->
            if (configApi.networkMetricsEnabled) {
                api.setCommonPropertyCallback {
                    // The NetworkMetrics bytes are embedded in a Thanos envelope under the message
                    // name "NetworkMetrics".
                    val bytes = networkMetrics.encode()
                    Thanos.Builder()
                        .common_property(it)
                        .message_name("NetworkMetrics")
                        .message_bytes(ByteString.of(*bytes))
                        .build()
                        .encode()
                }
            }
        }
    }

    companion object : ApplicationStateListener {


        /**
         * Each call to the list is synchronized, but iterating it needs the explicit lock taken in
         * onAppStateChanged.
         */
        private val eventListenerRecords = Collections.synchronizedList(mutableListOf<ThanosEventListener>())

        var TAG: String = "ThanosEventListener"
            private set

        /**
         * 注册前后台切换监听
         */
        fun register() {
            // Until this runs, only the background flag set when the listener was created applies.
            api.addApplicationStateListener(this)
        }

        /**
         * 返回一个用于创建 [EventListener] 的 [EventListener.Factory]
         */
        val factory: EventListener.Factory
            get() = ListenerFactory

        override fun onAppStateChanged(onForeground: Boolean) {
            // Only switches to background are applied, so a call that saw the app go to background
            // at any point stays flagged after it returns to foreground.
            if (!onForeground) {
                synchronized(eventListenerRecords) {
                    eventListenerRecords.forEach {
                        it.mNetworkMetricsBuilder.app_on_background = true
                    }
                }
            }
        }
    }

    private fun formatTimestamp(timestamp: Long): String {
        // Takes epoch milliseconds, which is why printNetwork divides microsecond stamps by 1000
        // first.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(timestamp))
    }

    private fun printNetwork(networkMetrics: NetworkMetrics) {
        ThanosSelfLog.d(TAG) {
            networkMetrics.toString()
        }

        ThanosSelfLog.d(TAG) {
            buildString {
                append("\n")
                append("Timing:\n")
                with(networkMetrics) {
                    // Each duration divides both ends by 1000 before subtracting, so it is
                    // truncated to whole milliseconds; for example, a start of 1999 µs and an end
                    // of 3001 µs give 3 − 1 = 2 ms.
                    append("任务总耗时:  ${(longOrZero(request_end_timestamp_usec) / 1000) - (longOrZero(request_start_timestamp_usec) / 1000)})ms\n")
                }
                append("app_on_background：${networkMetrics.app_on_background} \n")
                networkMetrics.network_transaction_metrics.forEach {
                    with(it) {
                        append("   当前请求: ${request.url}\n")
                        append("   开始请求时间: ${formatTimestamp(longOrZero(fetch_start_timestamp_usec) / 1000)}\n")
                        // A phase whose stamps were zeroed or never set prints 0ms, as with a
                        // reused connection or a host given as an IP.
                        append("   DNS 解析耗时: ${(longOrZero(dns_end_lookup_timestamp_usec) / 1000) - (longOrZero(dns_start_lookup_timestamp_usec) / 1000)}ms\n")
                        append("   TCP 建连耗时(包括 TLS 握手时间): ${(longOrZero(tcp_end_timestamp_usec) / 1000) - (longOrZero(tcp_start_timestamp_usec) / 1000)}ms\n")
                        append("   TLS 握手耗时: ${(longOrZero(tls_end_timestamp_usec) / 1000) - (longOrZero(tls_start_timestamp_usec) / 1000)}ms\n")
                        append("   客户端发送HTTP请求到服务器所耗费的时间: ${(longOrZero(request_end_timestamp_usec) / 1000) - (longOrZero(request_start_timestamp_usec) / 1000)}ms\n")
                        // Time to first byte is measured from the request end in
                        // responseHeadersStart to OkHttp's received-response time.
                        append("   响应报文首字节到达时间: ${(longOrZero(response_start_timestamp_usec) / 1000) - (longOrZero(request_end_timestamp_usec) / 1000)}ms\n")
                        append("   客户端从开始接收数据到接收完所有数据的时间: ${(longOrZero(response_end_timestamp_usec) / 1000) - (longOrZero(response_start_timestamp_usec) / 1000)}ms\n")
                        append("   当前请求网络耗时: ${(longOrZero(response_end_timestamp_usec) / 1000) - (longOrZero(fetch_start_timestamp_usec) / 1000)}ms\n")
                    }
                }
            }
        }
    }

    /**
     * These fallbacks keep fields set through them from being left null when OkHttp supplies no
     * value.
     */
    private fun intOrZero(int: Int?): Int {
        return int ?: 0
    }

    private fun longOrZero(long: Long?): Long {
        return long ?: 0L
    }

    private fun stringOrUnknown(string: String?): String {
        return string ?: "unknown"
    }
}
