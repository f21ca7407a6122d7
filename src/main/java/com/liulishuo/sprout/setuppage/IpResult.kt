/*
 * One host's resolved address, with its DNS and connect times.
 */
package com.liulishuo.sprout.setuppage

data class IpResult(
    val ip: String?,
    val dnsTimeInMs: Long,
    val connectTimeInMs: Long,
    val traceRouteMessage: String? = null
)
