/*
 * Mutable record for one resource position: its id, a count, and a period and start time in
 * seconds. It also holds content filters keyed by string in a ConcurrentHashMap.
 */
package com.liulishuo.dmp.model

import java.util.concurrent.ConcurrentHashMap

data class RemoteResourcePositionCache(
    var resPositionId: Int = 0,
    var frequencyPeriodSec: Int = 0,
    var count: Int = 0,
    var startTimeSec: Long = 0L,
    var resourceFilters: ConcurrentHashMap<String, ResContentFiltersBean> = ConcurrentHashMap()
) {
    override fun toString(): String =
        "RemoteResourcePositionCache(resPositionId=$resPositionId, frequencyPeriodSec=$frequencyPeriodSec, count=$count, startTimeSec=$startTimeSec, resourceFilters=$resourceFilters)"
}
