/*
 * Routes frames from Zego's external video render callback to one consumer per stream id. create
 * installs a VideoDataCreator, and registerConsumer and removeConsumer edit the id-to-consumer map
 * it reads. For each frame whose stream has a consumer, the planes are copied into the direct
 * buffers of a pooled VideoSourceInfo. The info is wrapped in a CloseableReference, handed to the
 * consumer synchronously, then closed.
 */
package com.liulishuo.sprout.aix.zego

import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.RecycleDataPool
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import com.zego.zegoavkit2.entities.VideoFrame
import com.zego.zegoavkit2.enums.VideoPixelFormat
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender
import java.nio.ByteBuffer

/**
 * 统一壹视频数据流回调
 */
class ZegoVideoRenderCallbackWrap {
    /**
     * Holds one consumer per stream id; registering an id again replaces its consumer.
     */
    private val consumers = HashMap<String, IVideoDataConsumer>()

    fun create() {
        // Frames reach consumers only after this call; each call installs a new callback object.
        ZegoExternalVideoRender.setVideoRenderCallback(VideoDataCreator())
    }

    fun registerConsumer(streamID: String, consumer: IVideoDataConsumer) {
        consumers[streamID] = consumer
    }

    fun removeConsumer(streamID: String) {
        consumers.remove(streamID)
    }

    fun release() {
    }

    inner class VideoDataCreator : IZegoVideoRenderCallback {
        /**
         * Flip mode and rotation requests are ignored, so frames are passed on as delivered.
         */
        override fun setFlipMode(streamID: String?, mode: Int) {
        }

        override fun setRotation(streamID: String?, rotation: Int) {
        }

        override fun onVideoRenderCallback(
            frame: VideoFrame,
            format: VideoPixelFormat,
            streamID: String?
        ): Unit {
            // Frames for streams without a consumer, including a null id, are dropped without any
            // copy.
            consumers[streamID]?.let { consumer ->
                val videoSourceInfo = let {
                    // Only the array of buffer references is new; the strides array is copied
                    // because the pooled info keeps it after the callback returns.
                    val largeArrByte = frame.byteBuffers.toList().toTypedArray()
                    frame.strides.copyOf().let { largeStrides ->
                        val largeWidth = frame.width
                        val largeHeight = frame.height
                        val largeColorFormat = format.toColorFormat()


                        // The key lists width, height, plane count and each plane's capacity, so a
                        // reused info has buffers able to hold this frame. For example, 640x480
                        // with planes of 307200, 76800 and 76800 gives
                        // "VideoSourceInfo|640|480|size:3--307200-76800-76800".
                        var poolKey = "VideoSourceInfo|$largeWidth|$largeHeight|size:${largeArrByte.size}-"
                        for (i in largeArrByte.indices) {
                            poolKey += "-${largeArrByte[i].capacity()}"
                        }


                        CloseableReference.of(
                            RecycleDataPool.getPool(VideoSourceInfo::class.java)
                                .acquire(
                                    poolKey,
                                    {
                                        // The first lambda builds a new info, with one direct
                                        // buffer per plane sized to that plane's capacity.
                                        VideoSourceInfo(
                                            Array(largeArrByte.size) { i ->
                                                ByteBuffer.allocateDirect(largeArrByte[i].capacity())
                                                    .apply {
                                                        // The buffer is flipped after put, as in the
                                                        // reuse path below, so a newly allocated info hands
                                                        // over buffers positioned at their start.
                                                        put(largeArrByte[i])
                                                        flip()
                                                    }
                                            },
                                            largeStrides,
                                            largeWidth,
                                            largeHeight,
                                            0,
                                            0,
                                            largeColorFormat
                                        )
                                    },
                                    { info ->
                                        info.width = largeWidth
                                        info.height = largeHeight
                                        info.strides = largeStrides
                                        info.colorFormat = largeColorFormat
                                        for (i in largeArrByte.indices) {
                                            // clear lets put write from position 0, and put
                                            // consumes the source plane's remaining bytes. flip
                                            // then limits the buffer to what was written, ready
                                            // for reading.
                                            info.buffers[i].clear()
                                            info.buffers[i].put(largeArrByte[i])
                                            info.buffers[i].flip()
                                        }
                                    }
                                )
                        )

                    }
                }

                // close runs as soon as consumeVideo returns, so a consumer that keeps the data
                // past the call has to arrange that itself.
                consumer.consumeVideo(videoSourceInfo)

                videoSourceInfo.close()
            }
        }

    }

}
