/*
 * Wraps an optional video source and an optional audio source, and copies each frame they produce
 * to the registered consumers, each as a cloned reference. Each track's FlowDispatch follows the
 * lifecycle: create, prepare, start and stop for video, then release. Call create first and then
 * prepare. Prepare chains the video track before the audio track, and frames flow only after the
 * final callback sets prepared. Errors from the sources and the dispatchers all go to the
 * subclass's onError. Release clears the consumers and sets cancelled, which stops any further
 * forwarding.
 */
package com.liulishuo.lingococos2dx.aix.media

import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference

abstract class BaseMediaService(
    private val videoSource: IMediaSource<IVideoDataConsumer>?,
    private val audioSource: IMediaSource<IAudioDataConsumer>?,
    val name:String
) : IMediaService {
    private var cancelled = false
    /**
     * Volatile so that the write in the prepare callback is seen by the frame and event callbacks
     * that read it, whichever thread runs them.
     */
    @Volatile
    private var prepared = false
    private val videoConsumers = mutableListOf<IVideoDataConsumer>()
    private val audioConsumers = mutableListOf<IAudioDataConsumer>()
    private val videoFlowDispatch = FlowDispatch()
    private val audioFlowDispatch = FlowDispatch()

    protected fun isCancelled() = cancelled

    protected fun setCancelled(value: Boolean) {
        cancelled = value
    }

    protected abstract fun onError(e: Exception)

    private val errorHandler = this::onError

    init {
        videoSource?.bindErrorHandle(errorHandler)
        audioSource?.bindErrorHandle(errorHandler)

        videoSource?.feed(object : IVideoDataConsumer {
            override fun consumeVideo(data: CloseableReference<VideoSourceInfo>) {
                // Frames arriving before prepare completes or after cancellation are not forwarded,
                // but their reference is still closed here.
                if (!isCancelled() && prepared) {
                    videoConsumers.forEach {
                        // Each consumer gets its own clone and must close it; the incoming
                        // reference is closed once, after the loop.
                        it.consumeVideo(data.clone())
                    }
                }
                data.close()
            }
        })
        audioSource?.feed(object : IAudioDataConsumer {
            override fun consumeAudio(data: CloseableReference<AudioSourceInfo>) {
                if (!isCancelled() && prepared) {
                    audioConsumers.forEach {
                        it.consumeAudio(data.clone())
                    }
                }
                data.close()
            }
        })
        // Only the video source's start and stop events reach a dispatcher; audioFlowDispatch
        // never gets onStart or onStop here.
        videoSource?.addListener(object : IMediaSource.SourceEvent {
            override fun onStart() {
                if (!isCancelled() && prepared) {
                    videoFlowDispatch.onStart()
                }
            }

            override fun onStop() {
                if (!isCancelled() && prepared) {
                    videoFlowDispatch.onStop()
                }
            }
        })
    }

    override fun toString(): String {
        return "name $name"
    }

    override fun create() {
        audioFlowDispatch.bindErrorHandle(errorHandler)
        videoFlowDispatch.bindErrorHandle(errorHandler)
        videoSource?.create()
        audioSource?.create()
        // The dispatchers' onCreate runs after both sources' create, and only for tracks that have
        // a source.
        videoSource?.let { videoFlowDispatch.onCreate() }
        audioSource?.let { audioFlowDispatch.onCreate() }
    }

    /**
     * With both sources, the order is video prepare, then videoFlowDispatch.onPrepare, then audio
     * prepare, then audioFlowDispatch.onPrepare, then onCallback. A missing source skips its own
     * steps. With neither source, onCallback runs at once.
     */
    override fun prepare(callback: () -> Unit) {
        fun onCallback() {
            prepared = true
            callback()
        }
        fun prepareAudio() {
            audioSource?.prepare {
                audioFlowDispatch.onPrepare(::onCallback)
            } ?: onCallback()
        }
        videoSource?.prepare {
            videoFlowDispatch.onPrepare(::prepareAudio)
        } ?: prepareAudio()
    }

    /**
     * Sources are released before their dispatchers. Cancelled is set last, and prepared stays
     * true, so callbacks that arrive later forward nothing.
     */
    override fun release() {
        videoSource?.release()
        audioSource?.release()

        videoSource?.let { videoFlowDispatch.onRelease() }
        audioSource?.let { audioFlowDispatch.onRelease() }
        videoConsumers.clear()
        audioConsumers.clear()
        cancelled = true
    }

    fun addVideoFlow(mediaFlow: IMediaFlow) {
        videoFlowDispatch.addFlow(mediaFlow)
    }

    fun addAudioFlow(mediaFlow: IMediaFlow) {
        audioFlowDispatch.addFlow(mediaFlow)
    }

    /**
     * Consumers receive frames only after prepare completes, and only until release clears this
     * list.
     */
    fun addVideoConsumer(consumer: IVideoDataConsumer) {
        videoConsumers.add(consumer)
    }

    fun addAudioConsumer(consumer: IAudioDataConsumer) {
        audioConsumers.add(consumer)
    }
}
