/*
 * Keeps a video URL with a sorted, lock-guarded set of timestamps; callers add times, pop the
 * earliest when a test passes, or take the latest and clear all.
 */
package com.liulishuo.sprout.aix.local

class PushVideo(val url: String) {
    private val timestamps = sortedSetOf<Long>()

    @Synchronized
    fun addTimestamp(timestamp: Long){
        timestamps.add(timestamp)
    }

    @Synchronized
    fun removeFirstIf(block: (Long) -> Boolean){
        (timestamps.firstOrNull())?.let {
            if (block.invoke(it)) {
                timestamps.remove(it)
            }
        }
    }

    @Synchronized
    fun drainLatest(block: (Long?) -> Unit){
        block.invoke(timestamps.lastOrNull())
        timestamps.clear()
    }
}
