/*
 * Measures each IP by timing a TCP connect to the configured port on the io pool, then reports a
 * map from IP to milliseconds. measure returns its CompositeCancellable at once. The background
 * loop checks it between IPs, while pingHost stores a socket-closing action in it so that a
 * connect already in progress can be aborted.
 */
package com.liulishuo.lingodns.speedtest.provider

import com.liulishuo.lingodns.speedtest.ISpeedTestProvider
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.CompositeCancellable
import com.liulishuo.lingodns.util.LingoDnsLogger
import com.liulishuo.lingodns.util.LingoDnsThreadPool
import com.liulishuo.lingodns.util.ResultCallback
import com.liulishuo.lingodns.util.runAndReport
import com.liulishuo.lingodns.util.tryRun
import java.io.IOException

/**
 * This use socket ping to try to get TCP Head RTT.
 */
class SocketPingSpeedTestProvider(
    private val port: Int = 80
) : ISpeedTestProvider {

    companion object {
        /**
         * Connect timeout in milliseconds, as Socket.connect takes it; pingHost uses it as its
         * default.
         */
        const val TIMEOUT = 5000
    }

    override fun measure(
        ips: List<String>,
        callback: ResultCallback<Map<String, Int>>
    ): Cancellable {
        val cancellable = CompositeCancellable()
        // If execute throws, for example because the pool rejects the task, tryRun sends the
        // exception to onError.
        callback.tryRun {
            LingoDnsThreadPool.io.execute {
                callback.runAndReport {
                    val distanceMap = mutableMapOf<String, Int>()
                    for (ip in ips) {
                        // This is checked only between IPs. On cancel the loop reports an error
                        // and leaves the task, so onSuccess is never called.
                        if (cancellable.isCancelled()) {
                            callback.onError(IOException("Cancelled"))
                            return@execute
                        } else {
                            // Ping ip by socket
                            val distance = pingHost(cancellable, ip, port)
                            LingoDnsLogger.d("SocketPingSpeedTestProvider ping $ip rtt = $distance")
                            // A failed ping stores Int.MAX_VALUE, so unreachable IPs get the
                            // largest value. A duplicate IP overwrites its earlier entry.
                            distanceMap[ip] = distance
                        }
                    }
                    distanceMap
                }
            }
        }
        return cancellable
    }
}
