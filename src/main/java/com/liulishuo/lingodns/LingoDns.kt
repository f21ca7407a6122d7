package com.liulishuo.lingodns

import com.liulishuo.lingodns.cache.TwoLevelMap
import com.liulishuo.lingodns.query.DnsQueryResult
import kotlin.math.sqrt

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
): Pair<DnsResult?, DnsResult> {
    // Records for IPs still returned keep their rtt and counters, and records for IPs no longer
    // returned are dropped. The timestamp restarts the TTL window.
    return update(sp, domain) { old ->
        val newRecords = result.ips.map { ip ->
            old?.records?.firstOrNull { it.ip == ip } ?: DnsRecord(ip)
        }.sortedWith(DnsRecord.comparator())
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
    // With no cached entry this stays null. Counters from the speed test are added, but its rtt
    // replaces the old one.
    return update(sp, domain) { old ->
        old?.copy(
            records = old.records
                .map { oldRecord ->
                    val record = records.firstOrNull { oldRecord.ip == it.ip }
                    // IPs tested but absent from the cached records are ignored.
                    if (record != null) {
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
    rtt: Int?,
): Pair<DnsResult?, DnsResult?> {
    return update(sp, domain) { old ->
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
        )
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
    return update(sp, domain) { old ->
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

fun DnsRecord.Companion.comparator() : Comparator<DnsRecord> {
    val cache = mutableMapOf<DnsRecord, Double>()
    // Records order by rtt first, and a null rtt sorts before any measured rtt.
    val comparator = compareBy<DnsRecord> { it.rtt }
    return Comparator { o1: DnsRecord, o2: DnsRecord ->
        var result = comparator.compare(o1, o2)
        if (result == 0) {
            // On equal rtt, o2 is compared with o1 so a higher chance of success sorts first.
            // Scores are memoized per record for the life of this comparator only.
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
    val z = 1.96
    val n = successCount + failureCount
    // A record with no samples scores 0.0 and sorts after any record that has at least one
    // success.
    if (n == 0) {
        return 0.0
    }
    val phat = successCount.toDouble() / n
    // Wilson score lower bound at 95% confidence. Example: 9 successes, 1 failure gives phat 0.9
    // but about 0.60, so few samples rank below many.
    return (phat + z * z / (2 * n) - z * sqrt((phat * (1 - phat) + z * z / (4 * n)) / n)) / (1 + z * z / n)
}

fun DnsResult.isExpiring(): Boolean {
    // Reserve 20% TTL as buffer
    return System.currentTimeMillis() > timestamp + ttl * 1000 * 0.8
}
