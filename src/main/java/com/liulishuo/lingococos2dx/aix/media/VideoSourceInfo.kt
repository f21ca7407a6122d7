package com.liulishuo.lingococos2dx.aix.media

import com.liulishuo.lingococos2dx.aix.utils.RecyclerAbleData

import java.nio.ByteBuffer

/**
 * @param buffers [] Array of image plane data.
 * @param strides [] Array of Stride for every image plane
 * @param width Picture width of the input image
 * @param height Picture height of the input image
 * @param bitrate Description Bitrate for video stream
 * @param fps Description Frame rate for video stream
 **/
data class VideoSourceInfo(
    var buffers: Array<ByteBuffer>,
    var strides: IntArray,
    var width: Int,
    var height: Int,
    var bitrate: Int = 0,
    var fps: Int = 0,
    var colorFormat: ColorFormat = ColorFormat.PIXEL_FORMAT_ABGR32,
    var extra: Int = 0
) : RecyclerAbleData() {
    override fun toString(): String {
        var stringInfo = ""
        for (i in buffers.indices) {
            // position() is the write offset, not the capacity, so this reports how much of each
            // plane has been filled.
            stringInfo +=  "data " + i + " size:" + buffers[i].position() + "\n"
        }
        return "dataSize " + buffers.size + " strides " + strides + " width " + width + " height " + height + " colorFormat " + colorFormat + " fps " + fps + "  bitrate " + bitrate + " \n" + stringInfo
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VideoSourceInfo

        // Buffers are compared by content from position to limit, so two infos with equal
        // remaining bytes are equal even if their positions differ.
        if (!buffers.contentEquals(other.buffers)) return false
        if (!strides.contentEquals(other.strides)) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (bitrate != other.bitrate) return false
        if (fps != other.fps) return false
        // extra is left out of both equals and hashCode, so infos differing only in extra compare
        // equal.
        if (colorFormat != other.colorFormat) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buffers.contentHashCode()
        result = 31 * result + strides.contentHashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + bitrate
        result = 31 * result + fps
        result = 31 * result + colorFormat.hashCode()
        return result
    }

    // Tag built from the size and the buffer capacities
    override fun getPoolTag(): String {
        // Two planes of capacity 100 and 50 at 640x480 give
        // "VideoSourceInfo|640|480|size:2--100-50"; only dimensions and capacities decide which
        // instances share a pool, never the stride or format.
        var tag = "VideoSourceInfo|" + width + "|" + height + "|size:" + buffers.size + "-"
        for (buffer in buffers) {
            tag = tag + "-" + buffer.capacity()
        }
        return tag
    }
}
