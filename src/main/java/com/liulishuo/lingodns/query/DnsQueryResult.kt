/*
 * Result of one DNS lookup: the resolved addresses with their time-to-live.
 */
package com.liulishuo.lingodns.query

data class DnsQueryResult(val ttl: Long, val ips: List<String>)
