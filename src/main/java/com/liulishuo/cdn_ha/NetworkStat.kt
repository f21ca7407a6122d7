package com.liulishuo.cdn_ha

/**
 * It is immutable and failCount starts at zero, so updates need copy().
 */
internal data class NetworkStat(val failCount: Int = 0)
