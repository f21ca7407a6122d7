package com.liulishuo.lingodns.util

object Util {
    private val IPV4 = Regex("^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$")

    /**
     * True for an IPv4 literal or an IPv6 literal (which holds ':'), with no lookup.
     */
    fun isIp(host: String): Boolean = IPV4.matches(host) || (host.contains(':') && host.all { it.isLetterOrDigit() || it == ':' || it == '.' || it == '[' || it == ']' })
}
