package com.liulishuo.lingodns

/**
 * One IP of a domain with its measured rtt (null until measured) and its success and failure
 * counts.
 */
data class DnsRecord(
    val ip: String,
    val rtt: Int? = null,
    val successCount: Int = 0,
    val failureCount: Int = 0,
) {
    /**
     * Turns outcome flags into counts of 0 or 1; both true gives one of each.
     */
    constructor(ip: String, rtt: Int?, success: Boolean, failure: Boolean) :
            this(ip, rtt, if (success) 1 else 0, if (failure) 1 else 0)

    /**
     * Empty companion so extensions can be declared on DnsRecord.Companion.
     */
    companion object
}
