package com.liulishuo.lingodns.speedtest

import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.ResultCallback

/**
 * speedTest treats a missing IP key or Int.MAX_VALUE as no result.
 */
interface ISpeedTestProvider {

    /**
     * @param ips ip列表
     * @param callback 回调每个 ip 对应的测速结果
     */
    fun measure(
        ips: List<String>,
        callback: ResultCallback<Map<String, Int>>
    ): Cancellable
}
