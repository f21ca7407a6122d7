/*
 * Measures the speed of every IP in a DNS result with the tester chosen for its domain. It then
 * rebuilds the record list in the original order, giving each IP its average time. Errors from the
 * tester pass straight to the caller, and the tester's Cancellable is returned wrapped as
 * stateful.
 */
package com.liulishuo.lingodns.speedtest

import com.liulishuo.lingodns.DnsRecord
import com.liulishuo.lingodns.DnsResult
import com.liulishuo.lingodns.util.ErrorCallback
import com.liulishuo.lingodns.util.LingoDnsLogger
import com.liulishuo.lingodns.util.ResultCallback
import com.liulishuo.lingodns.util.StatefulCancellable
import com.liulishuo.lingodns.util.asStateful

/**
 * 批量测速
 */
fun SpeedTestProviderSelector.speedTest(
    dnsResult: DnsResult,
    callback: ResultCallback<List<DnsRecord>>
): StatefulCancellable {
    val dnsIps = dnsResult.records.map { it.ip }
    val speedTester = providerFor(dnsResult.domain)
    LingoDnsLogger.d("speedTester $speedTester domain = ${dnsResult.domain} ips = $dnsIps")
    return speedTester.measure(
        dnsIps,
        callback = object : ErrorCallback, ResultCallback<Map<String, Int>> {
            override fun onSuccess(result: Map<String, Int>) {
                onSpeedResults(result)
            }

            override fun onError(error: Throwable) {
                callback.onError(error)
            }

            /**
             * 按测速结果生成新的 [DnsRecord] 列表
             */
            private fun onSpeedResults(results: Map<String, Int>) {
                val dnsResultDomains = dnsResult.records
                val dnsRecords = dnsResultDomains.map {
                    val receivedWithSpeed = results[it.ip]
                    // An IP with no result, or one reported as Int.MAX_VALUE, gets Int.MAX_VALUE
                    // and is marked invalid. With results {a=30} and records a and b, a keeps 30
                    // and is valid, while b gets Int.MAX_VALUE and is not valid.
                    val avgTime = receivedWithSpeed
                        ?.takeIf { time -> time != Int.MAX_VALUE }
                        ?: Int.MAX_VALUE
                    val valid = avgTime != Int.MAX_VALUE
                    DnsRecord(it.ip, avgTime, valid, !valid)
                }
                callback.onSuccess(dnsRecords)
            }
        }
    ).asStateful()
}
