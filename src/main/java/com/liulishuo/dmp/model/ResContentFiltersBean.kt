/*
 * Mutable record of one resource's filter: its id, a strategy code, a count, and a period and
 * start time in seconds. All fields default to zero.
 */
package com.liulishuo.dmp.model

data class ResContentFiltersBean(
    var resourceId: Int = 0,
    var frequencyPeriodSec: Int = 0,
    var strategy: Int = 0,
    var count: Int = 0,
    var startTimeSec: Long = 0L
) {
    override fun toString(): String =
        "ResContentFiltersBean(resourceId=$resourceId, frequencyPeriodSec=$frequencyPeriodSec, strategy=$strategy, count=$count, startTimeSec=$startTimeSec)"
}
