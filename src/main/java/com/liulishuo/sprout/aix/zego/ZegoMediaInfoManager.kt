package com.liulishuo.sprout.aix.zego

import com.liulishuo.lingococos2dx.aix.bridge.IMediaInfoManager
import com.zego.zegoavkit2.mediaside.IZegoMediaSideCallback
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo
import com.zego.zegoliveroom.ZegoLiveRoom
import java.nio.ByteBuffer

/**
 * The media side information of the room's streams: text sent along the published stream, and
 * text received with each played stream, handed to the listener with its stream id.
 */
class ZegoMediaInfoManager(private val zegoLiveRoom: ZegoLiveRoom) : IMediaInfoManager {
    private val mediaSideInfo = ZegoMediaSideInfo()
    private var listener: ((String, String) -> Unit)? = null

    init {
        mediaSideInfo.setMediaSideFlags(true, false, 0)
        mediaSideInfo.setZegoMediaSideCallback(IZegoMediaSideCallback { streamId, data, length ->
            val bytes = ByteArray(length)
            // Copies exactly length bytes out of the SDK's buffer before decoding them as UTF-8.
            data.get(bytes, 0, length)
            listener?.invoke(streamId, String(bytes, Charsets.UTF_8))
        })
    }

    override fun setInfoListener(listener: (String, String) -> Unit) {
        this.listener = listener
    }

    override fun putInfo(key: String, value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val buffer = ByteBuffer.allocateDirect(bytes.size).put(bytes)
        // flip sets position 0 and the limit to the text length, so the whole text is sent.
        buffer.flip()
        mediaSideInfo.sendMediaSideInfo(buffer, bytes.size, false)
    }

    override fun refresh() {
        // Drops the listener; info that arrives later is read and discarded.
        listener = null
    }
}
