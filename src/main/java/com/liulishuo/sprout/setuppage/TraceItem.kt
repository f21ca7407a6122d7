/*
 * Formats a traced host and its per-IP results as text, one entry per result.
 */
package com.liulishuo.sprout.setuppage

data class TraceItem(val host: String, val results: List<IpResult>?) {

    override fun toString(): String {
        return StringBuilder().append(host).append(' ').append(results?.joinToString {
            "${it.dnsTimeInMs}ms ${it.ip} ${it.connectTimeInMs}ms ${
                if (it.traceRouteMessage?.isNullOrEmpty() == false) {
                    it.traceRouteMessage
                } else ""
            }\n"
        }).toString()
    }
}
