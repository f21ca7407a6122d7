package com.liulishuo.cdn_ha

/**
 * It is immutable and the penalty (failures since the last success) starts at zero, so updates
 * need copy().
 */
data class NetworkStat(val penalty: Int = 0) {
    fun withPenalty(penalty: Int): NetworkStat = copy(penalty = penalty)
}
