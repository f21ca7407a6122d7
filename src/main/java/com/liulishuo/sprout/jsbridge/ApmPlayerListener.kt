/*
 * Feeds audio written to the player's sink into the shared Apm's render side in fixed 10 ms
 * blocks. Each call runs under AECManager's lock and does nothing when no Apm exists, so bytes
 * that arrive then are neither processed nor kept. Bytes left after the last whole block are saved
 * in renderBuffer and counted by pendingBytes. On the next call they are placed ahead of the new
 * bytes in outBuffer, so audio that straddles a call boundary is not lost. All three buffers are
 * reused across calls and are reallocated only on demand.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.lingoplayer.AudioSinkBytesWrittenListener
import com.liulishuo.sprout.utils.SproutLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ApmPlayerListener : AudioSinkBytesWrittenListener {

    // 实际的数据使用量为上一次的剩余量+本次的数据量
    // 其中上一次剩余量为 pendingBytes, 剩余数据存放在 renderBuffer
    private var pendingBytes: Int = 0
    private var renderBuffer: ByteArray? = null
    private var outBuffer: ByteArray? = null
    private var shortBuffer: ShortArray? = null

    override fun onBytesWritten(
        sampleRate: Int,
        channelCount: Int,
        inputBuffer: ByteArray,
        bytesWritten: Int
    ) = AECManager.withApmSynced { apm ->

        val inBuffer = when {
            pendingBytes > 0 -> {
                val cap = pendingBytes + bytesWritten
                val out = ensureOutCapacity(cap)
                System.arraycopy(ensureRenderCapacity(pendingBytes), 0, out, 0, pendingBytes)
                System.arraycopy(inputBuffer, 0, out, pendingBytes, bytesWritten)
                out
            }
            else -> inputBuffer
        }
        val length = when {
            pendingBytes > 0 -> pendingBytes + bytesWritten
            else -> bytesWritten
        }

        // 对于16k 10ms 的buffer size 为 16000 * 0.01 * 2 = 320bytes
        // 对于44.1k 10ms 的buffer size 为 44100 * 0.01 * 2 = 882bytes
        // 对于48k 10ms 的buffer size 为 48000 * 0.01 * 2 = 960bytes
        val milSec = 10
        // This is the byte count of one 10 ms block across all channels. For example, 44100 Hz
        // stereo gives 10*44100/1000 = 441 frames, times 2 bytes, times 2 channels, which is 1764
        // bytes, so the short buffer holds 882 samples.
        val sampleSize = milSec * sampleRate / 1000 * 2 * channelCount
        val shortBuffer = ensureShortCapacity(sampleSize / 2)
        // Only whole blocks are processed. With no pending bytes and 4000 new bytes at 1764 bytes
        // per block, two blocks (3528 bytes) are processed.
        val blockCount = length / sampleSize
        for (i in 0 until blockCount) {
            ByteBuffer.wrap(inBuffer, i * sampleSize, sampleSize)
                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortBuffer)
            // A non-zero result is only logged and does not stop the remaining blocks.
            val ret = apm.processRender(sampleRate, channelCount, shortBuffer, 0)
            if (ret != 0) {
                SproutLog.e("ApmPlayerListener", "ProcessRenderStream ret = $ret")
            }
        }
        // Continuing the example, 4000 - 3528 = 472 bytes are copied into renderBuffer and become
        // pendingBytes. A following 4000-byte call then sees 4472 bytes, processes two blocks and
        // keeps 944.
        pendingBytes = when {
            pendingBytes > 0 -> {
                val l = pendingBytes + bytesWritten - (blockCount * sampleSize)
                val buffer = ensureRenderCapacity(l)
                System.arraycopy(inBuffer, pendingBytes + bytesWritten - l, buffer, 0, l)
                l
            }
            else -> {
                val l = bytesWritten - (blockCount * sampleSize)
                val buffer = ensureRenderCapacity(l)
                System.arraycopy(inputBuffer, bytesWritten - l, buffer, 0, l)
                l
            }
        }
    }

    /**
     * The buffer only grows, so it may be longer than pendingBytes; only its first pendingBytes
     * bytes are meaningful.
     */
    private fun ensureRenderCapacity(size: Int): ByteArray {
        when (val ory = renderBuffer) {
            null -> { renderBuffer = ByteArray(size) }
            else -> when {
                ory.size < size -> { renderBuffer = ByteArray(size) }
            }
        }
        return renderBuffer!!
    }

    private fun ensureOutCapacity(size: Int): ByteArray {
        when (val ory = outBuffer) {
            null -> { outBuffer = ByteArray(size) }
            else -> when {
                ory.size < size -> { outBuffer = ByteArray(size) }
            }
        }
        return outBuffer!!
    }

    private fun ensureShortCapacity(size: Int): ShortArray {
        when (val ory = shortBuffer) {
            null -> { shortBuffer = ShortArray(size) }
            else -> when {
                // Unlike the byte buffers, any size change reallocates. get fills the whole array,
                // and the block holds exactly sampleSize/2 shorts.
                ory.size != size -> { shortBuffer = ShortArray(size) }
            }
        }
        return shortBuffer!!
    }
}
