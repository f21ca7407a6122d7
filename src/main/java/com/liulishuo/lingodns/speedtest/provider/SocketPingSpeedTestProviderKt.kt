/*
 * Times one TCP connect to host:port and returns the elapsed milliseconds. Any failure, including
 * a timeout, an unresolvable host or the socket being closed by cancellation, returns
 * Int.MAX_VALUE.
 */
@file:JvmName("SocketPingSpeedTestProviderKt")

package com.liulishuo.lingodns.speedtest.provider

import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.CompositeCancellable
import com.liulishuo.lingodns.util.LingoDnsLogger
import com.liulishuo.lingodns.util.asStateful
import com.liulishuo.lingodns.util.setCancellable
import java.net.InetSocketAddress
import java.net.Socket

internal fun pingHost(
    cancellable: CompositeCancellable,
    host: String,
    port: Int,
    timeout: Int = SocketPingSpeedTestProvider.TIMEOUT
): Int {
    return try {
        // The start time is taken before the address is built, so hostname resolution in
        // InetSocketAddress counts toward the result.
        val startTimestamp = System.currentTimeMillis()
        val socket = Socket()
        // The end time is read inside use, so the time spent closing the socket is not counted.
        val endTimestamp = socket.use {
            // Closing the socket aborts a pending connect on cancel
            cancellable.setCancellable {
                Cancellable.create {
                    try {
                        socket.close()
                    } catch (e: Exception) {
                    }
                }.asStateful()
            }
            val socketAddress = InetSocketAddress(host, port)
            // Use socket to ping a host
            socket.connect(socketAddress, timeout)
            System.currentTimeMillis()
        }
        (endTimestamp - startTimestamp).toInt()
    } catch (e: Exception) {
        LingoDnsLogger.e("SocketPingSpeedTest error", e)
        // For example, a connect finishing after 35 ms returns 35, but a connect still pending at
        // 5000 ms throws and returns Int.MAX_VALUE.
        Int.MAX_VALUE
    }
}
