/*
 * Keeps resolved IP lists in a map keyed first by the carrier name from networkMonitor.spName and
 * then by domain. Lookups are answered from that map. On a miss, a background query runs through
 * dnsProviderSelector, and the result is merged into the map, speed-tested and handed to any
 * callbacks waiting on that carrier and domain. A Timer, rescheduled by app foreground and
 * background events, periodically re-queries or re-tests entries for the domains that
 * domainQueryCache reports. The top-level extensions perform every read-modify-write on the map
 * and keep each record list sorted by rtt, then by a Wilson lower bound on success rate.
 */
package com.liulishuo.lingodns

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.liulishuo.lingodns.cache.ConcurrentTwoLevelMap
import com.liulishuo.lingodns.cache.TwoLevelMap
import com.liulishuo.lingodns.network.INetWorkMonitor
import com.liulishuo.lingodns.network.NetWorkMonitor
import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.query
import com.liulishuo.lingodns.speedtest.SpeedTestProviderSelector
import com.liulishuo.lingodns.speedtest.provider.SocketPingSpeedTestProvider
import com.liulishuo.lingodns.speedtest.speedTest
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.LFUCache
import com.liulishuo.lingodns.util.LingoDnsLogger
import com.liulishuo.lingodns.util.SingletonTask
import com.liulishuo.lingodns.util.Util
import com.liulishuo.lingodns.util.add
import com.liulishuo.lingodns.util.partialLast
import com.liulishuo.lingodns.util.runAsync
import java.util.Timer
import java.util.TimerTask
import kotlin.math.sqrt

class LingoDns(
    val dnsProviderSelector: DnsProviderSelector,
    val speedTestProviderSelector: SpeedTestProviderSelector = SocketPingSpeedTestProvider().let { provider ->
        SpeedTestProviderSelector.create { provider }
    },
    val networkMonitor: INetWorkMonitor = NetWorkMonitor(),
    val acceptFilter: Filter = Filter.AcceptAll,
    val cache: TwoLevelMap<String, String, DnsResult> = ConcurrentTwoLevelMap(),
) {

    companion object {
        /**
         * The refresh period while in the foreground (one minute); LONG_LOOPING_PERIOD_MS (ten
         * minutes) is used while the app is in the background.
         */
        const val SHORT_LOOPING_PERIOD_MS: Long = 60 * 1000
        const val LONG_LOOPING_PERIOD_MS: Long = 10 * 60 * 1000
    }

    // An immutable singly linked list that holds the observers waiting on one carrier and domain.
    // New observers are prepended, so iteration runs from newest to oldest.
    data class Node<T>(
        val value: T,
        val next: Node<T>?,
    ) : Iterable<T> {

        override fun iterator(): Iterator<T> {
            return sequence<T> {
                var node: Node<T>? = this@Node
                while (node != null) {
                    yield(node.value)
                    node = node.next
                }
            }.iterator()
        }

        /**
         * Matches the child by identity, not equality, so two equal lambdas are told apart. Copies
         * every node before the child and shares the tail after it. It returns null when the
         * removed node was the only one.
         */
        fun removeChild(
            child: Node<T>,
        ): Node<T>? {
            return if (child === this) {
                this.next
            } else {
                this.copy(next = this.next?.removeChild(child))
            }
        }
    }

    // Replaced on each postLooping call, and the previous timer is cancelled first, so only the
    // latest schedule keeps firing.
    private var loopTimer: Timer? = null
    // Held for the whole of each refresh run, so a run from an old timer cannot interleave with
    // one from a new timer.
    private val lock = Object()

    // Starts the network monitor and subscribes to process-wide lifecycle events. From then on,
    // pause and resume drive the refresh timer without further calls from the app.
    fun init(
        context: Context,
    ) {
        LingoDnsLogger.d("init")
        networkMonitor.init(context)
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            private var firstResume: Boolean = true

            @Keep
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun appBackground() {
                onAppBackground()
            }

            @Keep
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun appForeground() {
                // Only the first resume after init passes true; it waits a full short period
                // before the first refresh, and every later resume refreshes at once.
                resumeLooping(firstResume)
                firstResume = false
            }
        })
    }

    @UiThread
    fun onAppBackground() {
        // Both the first run and every later run are ten minutes apart while the app is in the
        // background.
        postLooping(LONG_LOOPING_PERIOD_MS, LONG_LOOPING_PERIOD_MS)
    }

    @UiThread
    fun resumeLooping(
        firstResume: Boolean,
    ) {
        if (firstResume) {
            postLooping(SHORT_LOOPING_PERIOD_MS)
        } else {
            // A delay of 0 refreshes immediately on returning to the foreground, then every
            // minute.
            postLooping(SHORT_LOOPING_PERIOD_MS, 0)
        }
    }

    // Dispatches a query for each domain directly, skipping the cache check, acceptFilter and the
    // domainQueryCache tally.
    fun preloadDomains(
        domains: List<String>,
    ) = run {
        domains.forEach {
            dnsQuery(it)
        }
        LingoDnsLogger.d("preLoadDomains ${domains.joinToString()}")
    }

    private fun getDnsFromCache(
        domain: String,
    ): List<String>? {
        LingoDnsLogger.d("getDnsFromCache domain = $domain")
        // IP literals are returned as-is and never counted in domainQueryCache or looked up in the
        // map.
        if (Util.isIp(domain)) {
            LingoDnsLogger.d("getDnsFromCache domain is ip")
            return listOf(domain)
        }
        // The LFUCache is mutated here and read by the timer thread, so each access locks on the
        // cache itself.
        synchronized(domainQueryCache) {
            domainQueryCache.add(domain)
        }

        val currentSp = networkMonitor.spName
        LingoDnsLogger.d("getDnsFromCache currentSp = $currentSp")

        val records = cache.get(currentSp, domain)?.records
        // A missing entry and an entry with no records both count as a miss.
        if (records.isNullOrEmpty()) {
            return null
        }
        return records.map { it.ip }.also {
            LingoDnsLogger.d("getDnsFromCache dnsResult is valid dnsResult = $it")
        }
    }

    // Returns null on a miss even when a query was dispatched. The caller must ask again later, or
    // use observeDns to receive the result. Cached answers are returned whether or not
    // acceptFilter accepts the domain.
    fun getDnsOrQuery(
        domain: String,
    ): List<String>? {
        val dns = getDnsFromCache(domain)
        if (dns == null) {
            LingoDnsLogger.d("getDnsFromCache dnsResult is invalid")
            if (acceptFilter.accepts(domain)) {
                dnsQuery(domain)
            } else {
                LingoDnsLogger.d("reject dispatchQuery $domain")
            }
            return null
        } else {
            return dns
        }
    }

    /**
     * domain: 域名, ip
     * callback: dns 结果回掉
     * return: 用于取消回掉
     */
    fun observeDns(
        domain: String,
        callback: (List<String>) -> Unit,
    ): Cancellable {
        // On a cache hit, the callback runs synchronously on the calling thread, and there is
        // nothing left to cancel.
        val domainResult: List<String>? = getDnsFromCache(domain).takeIf { !it.isNullOrEmpty() }
        if (domainResult != null) {
            callback(domainResult)
            return Cancellable.Cancelled
        }
        // A rejected domain never gets a callback.
        if (!acceptFilter.accepts(domain)) {
            return Cancellable.Cancelled
        }
        // The observer is registered before the query is dispatched, so a result that arrives
        // quickly still finds it.
        val cancellable = observeNextQuery(networkMonitor.spName, domain, callback)
        dnsQuery(domain)
        return cancellable
    }

    @UiThread
    private fun postLooping(
        loopingPeriod: Long,
        delay: Long = SHORT_LOOPING_PERIOD_MS,
    ) {
        // The TimerTask below runs on the Timer's own thread, not the UI thread.
        LingoDnsLogger.d("postLooping loopingPeriod = $loopingPeriod delay = $delay")
        loopTimer?.cancel()
        loopTimer = Timer().apply {
            this.schedule(object : TimerTask() {
                override fun run() {
                    synchronized(lock) {
                        val currentSp = networkMonitor.spName
                        LingoDnsLogger.d("start looping currentSp = $currentSp")

                        // Takes at most the first 20 keys that domainQueryCache.pairs yields, as a
                        // set.
                        val refreshing: Set<String> = synchronized(domainQueryCache) {
                            domainQueryCache.pairs?.map { it.first }?.take(20)?.toSet() ?: emptySet()
                        }
                        val domainQueryResults: Collection<DnsResult> =
                            cache.valuesFor(currentSp) ?: emptyList()

                        // expiring results of frequently used domains are queried again
                        domainQueryResults.filter {
                            // Expiring entries get a fresh query; entries that are still valid get
                            // only a new speed test, so each domain gets at most one of the two
                            // per run.
                            it.isExpiring() && refreshing.contains(it.domain)
                        }.forEach {
                            dnsQuery(it.domain)
                        }

                        // the other results of those domains get a new speed test
                        domainQueryResults.filter {
                            !it.isExpiring() && refreshing.contains(it.domain)
                        }.forEach {
                            speedTest(it)
                        }
                    }
                }
            }, delay, loopingPeriod)
        }
    }

    // Holds the callbacks for the next query result of each carrier and domain; each list is
    // consumed once when a result lands.
    private val nextQueryObservers =
        ConcurrentTwoLevelMap<String, String, Node<(List<String>) -> Unit>>()

    fun observeNextQuery(sp: String, domain: String, callback: (List<String>) -> Unit): Cancellable {
        // modify returns the old and new values, and the new value is the node just created, which
        // is the handle used to cancel.
        val (_, node) = nextQueryObservers.modify(sp, domain) {
            Node(callback, it)
        }
        return node?.let { observer ->
            Cancellable.create {
                // Removes only this observer's node. Other callbacks registered for the same
                // carrier and domain stay in place.
                nextQueryObservers.modify(sp, domain) {
                    it?.removeChild(observer)
                }
            }
        } ?: Cancellable.Cancelled
    }

    private fun onDnsQueryResult(
        domain: String,
        dnsQueryResult: DnsQueryResult,
    ) {
        // Stores the result under the carrier current when the result arrives, not when the query
        // was issued.
        val (_, dnsResult) = cache.updateDnsQueryResult(
            sp = networkMonitor.spName,
            domain = domain,
            result = dnsQueryResult,
        )
        if (dnsResult != null) {
            speedTest(dnsResult)

            // Swaps the observer list out for null and keeps the old list. Each callback therefore
            // fires at most once, and later observers wait for the next query.
            val nodeList = nextQueryObservers.modify(dnsResult.sp, dnsResult.domain) {
                null
            }.first
            nodeList?.let { list ->
                val ipList = dnsResult.records.map { it.ip }
                // Each callback receives the IPs in the sorted order just stored, newest observer
                // first.
                list.forEach { it(ipList) }
            }
        }
    }

    private fun onSpeedTestResult(
        dnsResult: DnsResult,
        speedTestResult: List<DnsRecord>,
    ) = run {
        // Merges the measured rtt and counters into the entry the DnsResult came from, under that
        // result's own carrier and domain.
        cache.updateSpeedTestResult(dnsResult.sp, dnsResult.domain, speedTestResult)
    }

    // Wraps a SingletonTask whose work is bound to speedTestProviderSelector::speedTest. The
    // resulting function is called with the domain as key and the DnsResult as input, and
    // completion goes to onSpeedTestResult.
    private val speedTest: ((DnsResult) -> Boolean) by lazy {
        SingletonTask<DnsResult, List<DnsRecord>>(
            callback = ::onSpeedTestResult
        ).run {
            partialLast(::startTask, speedTestProviderSelector::speedTest)
        }.run {
            { it: DnsResult ->
                this.invoke(it.domain, it)
            }
        }
    }

    // Same arrangement as speedTest: the domain serves as both key and input, and the work is
    // dnsProviderSelector::query run through runAsync with the argument 3. Completion goes to
    // onDnsQueryResult.
    private val dnsQuery: ((String) -> Boolean) by lazy {
        SingletonTask<String, DnsQueryResult>(
            callback = ::onDnsQueryResult
        ).run {
            partialLast(::startTask, runAsync(dnsProviderSelector::query, 3))
        }.run {
            { it: String ->
                this.invoke(it, it)
            }
        }
    }
    // Counts the domains looked up through getDnsFromCache, with capacity 100; the timer reads its
    // keys to choose which domains to refresh.
    private val domainQueryCache: LFUCache<String, Boolean> = LFUCache(100)

    // Records a successful use of ip for the current carrier. When nothing is cached and ttl is
    // given, it creates a one-record entry with that ttl in seconds. @JvmOverloads also exposes a
    // Java overload without ttl.
    @JvmOverloads
    fun setDnsIpWithTtl(
        domain: String,
        ip: String,
        ttl: Int? = null,
    ) {
        cache.incrementSuccessCount(
            sp = networkMonitor.spName,
            domain = domain,
            ip = ip,
            defaultTtl = ttl,
        )
    }

    fun setDnsIpNoTtl(
        domain: String,
        ip: String,
    ) {
        // Caller-reported successful connection to this IP for the current carrier.
        cache.incrementSuccessCount(
            sp = networkMonitor.spName,
            domain = domain,
            ip = ip,
        )
    }
}


/**
 * Updates DNS query result (first query which doesn't include any network quality info).
 *
 * @param sp ServiceProvider of the DNS
 * @param domain domain of the DNS
 * @param result query result
 * @param timestamp timestamp when the query is issued
 * @return old and new values
 **/
fun TwoLevelMap<String, String, DnsResult>.updateDnsQueryResult(
    sp: String,
    domain: String,
    result: DnsQueryResult,
    timestamp: Long = System.currentTimeMillis(),
): Pair<DnsResult?, DnsResult?> {
    // Rebuilds the record list from result.ips, matching by IP. IPs still returned keep their old
    // rtt and counters, new IPs start as fresh DnsRecords, and IPs no longer returned are dropped.
    // For example, old [a, b] and result [b, c] give [b with its stats, c fresh], then sorted.
    return modify(sp, domain) { old ->
        val newRecords = result.ips.map { ip ->
            old?.records?.firstOrNull { it.ip == ip } ?: DnsRecord(ip)
        }.sortedWith(DnsRecord.comparator())
        // The timestamp is the start of the new TTL window that isExpiring measures from.
        DnsResult(sp, domain, newRecords, result.ttl, timestamp)
    }
}

/**
 * Updates DNS records according to the speed test result.
 *
 * @param sp ServiceProvider of the DNS
 * @param domain domain of the DNS
 * @param records speed test result
 * @return old and new values
 **/
fun TwoLevelMap<String, String, DnsResult>.updateSpeedTestResult(
    sp: String,
    domain: String,
    records: List<DnsRecord>,
): Pair<DnsResult?, DnsResult?> {
    // Leaves a missing entry missing, since the lambda yields null. Speed-test records whose IP is
    // not already cached are ignored.
    return modify(sp, domain) { old ->
        old?.copy(
            records = old.records
                .map { oldRecord ->
                    val record = records.firstOrNull { oldRecord.ip == it.ip }
                    if (record != null) {
                        // rtt is replaced, but counters are added. For example, old 2 successes
                        // and 1 failure plus a test with 1 success and 0 failures give 3 and 1.
                        oldRecord.copy(
                            rtt = record.rtt,
                            successCount = oldRecord.successCount + record.successCount,
                            failureCount = oldRecord.failureCount + record.failureCount,
                        )
                    } else {
                        oldRecord
                    }
                }
                .sortedWith(DnsRecord.comparator())
        )
    }
}


/**
 * Updates DNS record success counter and rtt of given IP.
 *
 * @param sp ServiceProvider of the DNS
 * @param domain domain of the DNS
 * @param ip success IP
 * @param rtt rtt of the query
 * @return old and new values
 **/
fun TwoLevelMap<String, String, DnsResult>.incrementSuccessCount(
    sp: String,
    domain: String,
    ip: String,
    rtt: Int? = null,
    defaultTtl: Int? = null,
): Pair<DnsResult?, DnsResult?> {
    // When an entry exists, only the matching IP's record changes; an IP not in the list is not
    // added. A null rtt keeps the stored rtt.
    return modify(sp, domain) { old ->
        old?.copy(
            records = old.records
                .map { record ->
                    if (record.ip == ip) {
                        record.copy(
                            rtt = rtt ?: record.rtt,
                            successCount = record.successCount + 1
                        )
                    } else {
                        record
                    }
                }
                .sortedWith(DnsRecord.comparator())
        ) ?: defaultTtl?.let {
            // Reached only when nothing is cached and defaultTtl is non-null; otherwise the lambda
            // yields null.
            DnsResult(sp, domain, listOf(DnsRecord(ip, rtt, successCount = 1)), it.toLong(), System.currentTimeMillis())
        }
    }
}

/**
 * Updates DNS record failure counter.
 *
 * @param sp ServiceProvider of the DNS
 * @param domain domain of the DNS
 * @param ip failure IP
 * @return old and new values
 **/
fun TwoLevelMap<String, String, DnsResult>.incrementFailureCount(
    sp: String,
    domain: String,
    ip: String,
): Pair<DnsResult?, DnsResult?> {
    // Leaves rtt and successCount unchanged, and does nothing when no entry is cached for the
    // carrier and domain.
    return modify(sp, domain) { old ->
        old?.copy(
            records = old.records
                .map { record ->
                    if (record.ip == ip) {
                        record.copy(
                            failureCount = record.failureCount + 1
                        )
                    } else {
                        record
                    }
                }
                .sortedWith(DnsRecord.comparator())
        )
    }
}

/**
 * A fresh score map is made on each call, so scores memoized during one sort do not carry over to
 * the next.
 */
fun DnsRecord.Companion.comparator() : Comparator<DnsRecord> {
    val cache = mutableMapOf<DnsRecord, Double>()
    // compareBy on the nullable rtt places records with no rtt before any measured one, and lower
    // rtt comes first.
    val comparator = compareBy<DnsRecord> { it.rtt }
    return Comparator { o1: DnsRecord, o2: DnsRecord ->
        var result = comparator.compare(o1, o2)
        if (result == 0) {
            // Compares o2 with o1, so when rtt ties, the higher chanceOfSuccess sorts first.
            result = cache.getOrPut(o2) { o2.chanceOfSuccess() }
                .compareTo(cache.getOrPut(o1) { o1.chanceOfSuccess() })
        }
        result
    }
}

/**
 * The `chanceOfSuccess` method figures out what is the lower bound of the true conversion rate
 * given the data we have. This allows us to be certain that the conversion rate is at least at a
 * certain level, with a certain confidence.
 * @return success rate of the DNS record.
 */
fun DnsRecord.chanceOfSuccess(): Double {
    // 1.96 is the two-sided z value for 95% confidence.
    val z = 1.96
    val n = successCount + failureCount
    // A record with no attempts scores 0.0, which is below any record that has data when their rtt
    // ties.
    if (n == 0) {
        return 0.0
    }
    val phat = successCount.toDouble() / n
    // Wilson score lower bound. For 8 successes and 2 failures: phat 0.8, n 10 and z² 3.8416 give
    // (0.8 + 0.19208 - 0.31362) / 1.38416 ≈ 0.49.
    return (phat + z * z / (2 * n) - z * sqrt((phat * (1 - phat) + z * z / (4 * n)) / n)) / (1 + z * z / n)
}

/**
 * ttl is in seconds and timestamp in milliseconds. For ttl 300, the entry counts as expiring
 * 240,000 ms after its timestamp.
 */
fun DnsResult.isExpiring(): Boolean {
    // Reserve 20% TTL as buffer
    return System.currentTimeMillis() > timestamp + ttl * 1000 * 0.8
}
