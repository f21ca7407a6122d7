/*
 * Holds one lazily created executor that starts a named thread for each task when no thread is
 * idle, and lets idle threads exit after 60 seconds.
 */
package com.liulishuo.lingodns.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object LingoDnsThreadPool {
    val io: ExecutorService by lazy {
            ThreadPoolExecutor(0, Int.MAX_VALUE,
                    60, TimeUnit.SECONDS,
                    SynchronousQueue(),
                    ThreadFactory { r -> Thread(r, "LingoDns Worker Thread") })
    }
}
