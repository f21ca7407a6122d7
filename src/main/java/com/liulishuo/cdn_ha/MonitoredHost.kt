/*
 * Bundles a host with its network stat, config and route provider.
 */
package com.liulishuo.cdn_ha

data class MonitoredHost(
    val host: CDNHost,
    val stat: NetworkStat,
    val config: CDNConfig,
    val monitor: CDNRouteProvider,
)
