/*
 * Builds a fresh ThanosEventListener for each OkHttp call. The listener gets one NetworkMetrics
 * builder that lives for the whole call, plus empty per-transaction builders for timing, request,
 * response and size data. Every flag starts false and the redirect count starts at zero. Before
 * any event arrives, the call-level builder is stamped with the request start time in microseconds
 * and marked as background whenever api.isEnabled() returns false.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.api.api
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okhttp3.Call
import okhttp3.EventListener
import thanos.NetworkMetrics
import thanos.NetworkTransactionMetrics
import thanos.NetworkTransactionMetricsCommonSize
import thanos.NetworkTransactionMetricsRequest
import thanos.NetworkTransactionMetricsResponse

internal object ListenerFactory : EventListener.Factory {
    override fun create(call: Call): EventListener {
        return createListener(call)
    }

    /**
     * The flags start false so that the listener's first exchange is treated as neither a redirect
     * hop nor a follow-up on a still-held connection.
     */
    private fun createListener(call: Call): ThanosEventListener {
        val networkMetricsBuilder = NetworkMetrics.Builder()
            .app_on_background(!api.isEnabled())
        networkMetricsBuilder.request_start_timestamp_usec = TimeUtils.getCurrentUsec()
        ThanosSelfLog.d(ThanosEventListener.TAG) {
            "callUrl" + call.request().url()
        }
        return ThanosEventListener(
            mNetworkMetricsBuilder = networkMetricsBuilder,
            mNetworkTransactionMetricsBuilder = NetworkTransactionMetrics.Builder(),
            mNetworkTransactionMetricsRequestCommonSizeBuilder = NetworkTransactionMetricsCommonSize.Builder(),
            mNetworkTransactionMetricsResponseCommonSizeBuilder = NetworkTransactionMetricsCommonSize.Builder(),
            mNetworkTransactionMetricsRequestBuilder = NetworkTransactionMetricsRequest.Builder(),
            mNetworkTransactionMetricsResponseBuilder = NetworkTransactionMetricsResponse.Builder(),
            isRedirected = false,
            isBodyEnd = false,
            reusedConnection = false,
            isMetricsSent = false,
            redirectCount = 0
        )
    }
}
