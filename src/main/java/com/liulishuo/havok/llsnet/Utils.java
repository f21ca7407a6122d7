package com.liulishuo.havok.llsnet;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class Utils {
    /**
     * Names the bind threads and makes them daemons, so a pending bind never keeps the process
     * alive.
     */
    static class NetworkThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // The counter starts at 1, so threads are named havok-network-1, havok-network-2 and
            // so on.
            Thread thread = new Thread(r, "havok-network-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
