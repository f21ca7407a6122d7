/*
 * Keeps, for each CDN config, its hosts ranked by penalty and then weight, plus a map from each
 * host name to its config, so a failing host can be swapped for alternatives. refresh calls the
 * supplied load function and, in its callback, builds a new State that keeps each host's
 * NetworkStat by host name. findAlternatives reads the current snapshot and then refreshes.
 * penalizeHost and resetHost change one host's penalty and re-sort that config's list in place,
 * retrying with compare-and-set.
 */
package com.liulishuo.cdn_ha

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

class CDNRouteProvider(
    val load: (callback: (List<Pair<CDNConfig, List<CDNHost>>>) -> Unit) -> Unit,
    val enabled: () -> Boolean
) {
    companion object {
        /**
         * lateinit, so reading it before assignment throws.
         */
        lateinit var instance: CDNRouteProvider
        var logger: (level: CDNLogLevel, message: String) -> Unit = ::defaultCDNLog.partial("cdn_ha")
    }

    /**
     * Both maps are rebuilt together on each refresh; the lists map is concurrent because penalize
     * and reset replace its entries between refreshes.
     */
    class State(
        val hostToConfig: Map<String, CDNConfig> = emptyMap(),
        val configToMonitoredHosts: ConcurrentHashMap<CDNConfig, List<MonitoredHost>> = ConcurrentHashMap()
    )

    object MonitoredCDNHostComparator : Comparator<MonitoredHost> {
        override fun compare(o1: MonitoredHost, o2: MonitoredHost): Int = compareHosts(o1, o2)

        /**
         * Lower penalty sorts first; ties go to higher weight. Example: equal penalties with
         * weights 5 and 3 give 3 - 5 = -2, so the weight-5 host comes first.
         */
        fun compareHosts(o1: MonitoredHost, o2: MonitoredHost): Int =
            (o1.stat.penalty - o2.stat.penalty)
                .takeIf { it != 0 }
                ?: (o2.host.weight - o1.host.weight)
    }

    /**
     * Starts empty, so lookups before the first load completes return null.
     */
    val state: AtomicReference<State> = State().run(::AtomicReference)

    fun refresh() {
        load { configs ->
            state.nonNullUpdateAndGet {
                // Keyed by host name so a host that reappears after a reload keeps its penalty; a
                // new host starts with a fresh NetworkStat.
                val oldNetworkStat = configToMonitoredHosts.values
                    .flatten()
                    .associate { it.host.host to it.stat }

                // If one host name is listed under several configs, toMap keeps the last config.
                State(
                    configs
                        .flatMap { (config, hosts) ->
                            hosts.map { it.host to config }
                        }
                        .toMap(),
                    configs.associate { (config, hosts) ->
                        config to hosts
                            .map { host ->
                                MonitoredHost(host, oldNetworkStat[host.host] ?: NetworkStat(), config, this@CDNRouteProvider)
                            }
                            .sortedWith(MonitoredCDNHostComparator)
                    }.run(::ConcurrentHashMap)
                )
            }
        }
    }

    /**
     * Loads only when enabled is true at construction time.
     */
    init {
        if (enabled()) {
            refresh()
        }
    }

    /**
     * Returns the sorted list of the host's config, which includes the host itself, or null when
     * disabled or the host is unknown; the finally block refreshes after the list is taken.
     */
    fun findAlternatives(host: String): List<MonitoredHost>? {
        if (enabled()) {
            val current = state.get()
            return try {
                val configToMonitoredHosts = current.configToMonitoredHosts
                current.hostToConfig[host]?.run { configToMonitoredHosts[this] }?.apply {
                    logger(
                        CDNLogLevel.i,
                        """
                        detect alternative cdn domains
                        original: $host
                        alternatives: ${map { it.host.host }}
                        """.trimIndent()
                    )
                }
            } finally {
                refresh()
            }
        } else {
            return null
        }
    }

    fun resetHost(host: String) {
        updateHost(host) { copy(stat = stat.withPenalty(0)) }
    }

    fun penalizeHost(host: String) {
        // Each call adds one to the penalty, moving the host later in its list.
        updateHost(host) { copy(stat = stat.withPenalty(stat.penalty + 1)) }
    }

    /**
     * Hosts not in the current snapshot are ignored.
     */
    private fun updateHost(host: String, updater: MonitoredHost.() -> MonitoredHost) {
        val current = state.get()
        val config = current.hostToConfig[host] ?: return
        val configToMonitoredHosts = current.configToMonitoredHosts
        var replaced: List<MonitoredHost>?
        var originStats: List<MonitoredHost>?
        // Retry until the list seen for this config is swapped without a concurrent change
        do {
            originStats = configToMonitoredHosts[config]
            // If the config has no entry, both values are null and CAS succeeds through the
            // identity check, ending the loop.
            replaced = originStats
                ?.map { if (it.host.host == host) it.updater() else it }
                ?.sortedWith(MonitoredCDNHostComparator)
        } while (!CAS(config, originStats, replaced, configToMonitoredHosts))
    }

    // Compare-and-set of the entry for config; a null value means no entry
    private fun CAS(
        config: CDNConfig,
        originStats: List<MonitoredHost>?,
        replaced: List<MonitoredHost>?,
        configToMonitoredHosts: ConcurrentHashMap<CDNConfig, List<MonitoredHost>>
    ): Boolean
        =  ((originStats === replaced)
                || (originStats != null && replaced != null && configToMonitoredHosts.replace(config, originStats, replaced))
                || (originStats != null && replaced == null && configToMonitoredHosts.remove(config, originStats))
                || (originStats == null && replaced != null && configToMonitoredHosts.putIfAbsent(config, replaced) == null))

}
