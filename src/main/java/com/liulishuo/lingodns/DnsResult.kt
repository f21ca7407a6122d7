package com.liulishuo.lingodns

/**
 * The records of a domain as resolved on one service provider (carrier), with the TTL in seconds
 * and the time of the query.
 */
data class DnsResult(
    val sp: String,
    val domain: String,
    val records: List<DnsRecord>,
    val ttl: Long,
    val timestamp: Long,
)
