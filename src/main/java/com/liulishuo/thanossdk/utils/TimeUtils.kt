package com.liulishuo.thanossdk.utils

/**
 * The clock of all Thanos records: wall-clock time in microseconds. The other names are those
 * under which pages and collectors call it.
 */
object TimeUtils {

    /**
     * The millisecond clock is scaled by 1000, so the last three digits are always zero.
     */
    fun currentTimeUsec(): Long = System.currentTimeMillis() * 1000

    fun getCurrentUsec(): Long = currentTimeUsec()
    fun getCurrentTimeStamp(): Long = currentTimeUsec()
    fun currentTimestamp(): Long = currentTimeUsec()
    fun currentTime(): Long = currentTimeUsec()
    /**
     * Despite its name, this returns microseconds, like every accessor here.
     */
    fun currentTimeMillis(): Long = currentTimeUsec()
    fun getCurrentElapsedRealtime(): Long = currentTimeUsec()
    fun now(): Long = currentTimeUsec()
    val ageOfAeon: Long
        get() = currentTimeUsec()
}
