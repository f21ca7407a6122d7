/*
 * Carries one audio buffer with its sample rate, channel and sample size, as an item that a
 * recycler pool can hold.
 */
package com.liulishuo.lingococos2dx.aix.media

import com.liulishuo.lingococos2dx.aix.utils.RecyclerAbleData
import java.nio.ByteBuffer

data class AudioSourceInfo(
    var data: ByteBuffer,
    var sampleRate: Int,
    var channel: Int,
    var sampleSize: Int
): RecyclerAbleData() {
    fun getBuffer(): ByteBuffer {
        return data
    }

    /**
     * Tags by buffer capacity, so a 4096-byte buffer gives "AudioSourceInfo  4096" and buffers of
     * different sizes get different tags.
     */
    override fun getPoolTag(): String {
        return "AudioSourceInfo  ${data.capacity()}"
    }

    override fun close() {
        super.close()
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
