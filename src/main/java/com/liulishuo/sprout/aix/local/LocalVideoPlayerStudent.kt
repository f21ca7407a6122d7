/*
 * Streams the front camera and the microphone as a local student media source. CameraX binds a
 * capture use case and a 640x480 analysis use case to this object's own lifecycle. Each
 * YUV_420_888 frame is converted to RGBA on one camera thread, wrapped in a pooled VideoSourceInfo
 * and handed to the consumer set through feed. Audio comes from a LingoRecorder whose callback
 * forwards pooled PCM chunks and updates volume per 100 ms window. resume and pause drive the
 * lifecycle and start or stop the recorder, and release can take effect only once.
 */
package com.liulishuo.sprout.aix.local

import android.content.Context
import android.graphics.ImageFormat
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerStudent
import com.liulishuo.lingococos2dx.aix.media.AudioSourceInfo
import com.liulishuo.lingococos2dx.aix.media.ColorFormat
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.RecycleDataPool
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import com.liulishuo.sprout.aix.utils.getVolume
import com.liulishuo.sprout.sensorsdata.SensorsEventHelper
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getCommonSp
import com.liulishuo.yuv.YuvHelper
import io.reactivex.Completable
import java.nio.ByteBuffer
import java.util.concurrent.Executors

/**
 * Acts as its own LifecycleOwner, so the bound camera use cases follow the player calls below
 * rather than any screen's lifecycle.
 */
class LocalVideoPlayerStudent(context: Context) : LifecycleOwner, IVideoPlayerStudent,
    IMediaSource<IVideoDataConsumer> {
    companion object {
        private const val TAG = "LocalVideoPlayerStudent"
    }


    private val recorder = LingoRecorder()
    /**
     * The analyzer runs only on this thread, so yuvHelper and formatErrorReported, which are not
     * volatile, are touched from that one thread.
     */
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "aix-cameraThread") }
    /**
     * Read once at construction and attached to every frame as extra, so a changed setting takes
     * effect only in a new instance.
     */
    private val cameraRotation =
        context.getCommonSp().getInt("aix_camera_rotation", 0)

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        LocalAixDispatcher.setStudentPlayer(this)
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // The registry starts at CREATED, so the use cases bound below deliver no frames until
        // startPreview moves the lifecycle to STARTED.
        lifecycleRegistry.markState(Lifecycle.State.CREATED)
        // The listener runs on the main executor, the thread on which CameraX expects
        // bindToLifecycle to be called.
        cameraProviderFuture.addListener({
            try {
                val cameraProvider = cameraProviderFuture.get()
                val cameraPreviewUseCase = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .build()
                // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so slow
                // conversion lowers the frame rate instead of building a queue.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setTargetResolution(Size(640, 480))
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                imageAnalysis.setAnalyzer(executor, analyzer)
                val cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                    .build()
                cameraProvider.bindToLifecycle(this, cameraSelector, cameraPreviewUseCase, imageAnalysis)
            } catch (e: IllegalArgumentException) {
                SproutLog.e(TAG, "init camera error", e)
                SensorsEventHelper.createSensorEvent("AixCameraNotAvailable")
                    .putString("reason", "init error")
                    .track()
            } catch (e: Exception) {
                SproutLog.e(TAG, "init camera error", e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Written by feed on the caller's thread and read on the camera thread.
     */
    @Volatile
    private var mediaConsumer: IVideoDataConsumer? = null

    /**
     * Written on the recorder's callback thread and read by getVolume.
     */
    @Volatile
    private var volume = 0f

    private var publishing = false
    private var previewing = false
    /**
     * Built from the first frame's size and strides, with plane 1's row and pixel stride used for
     * both chroma planes; later frames reuse it without rechecking them.
     */
    private var yuvHelper: YuvHelper? = null
    /**
     * Keeps the unsupported-format log and event to one report per instance, while every such
     * frame is still skipped.
     */
    private var formatErrorReported = false

    private val analyzer = ImageAnalysis.Analyzer {
        // use closes the ImageProxy on every path, including the early returns, which CameraX
        // needs before it delivers the next frame.
        it.use { image ->
            if (image.format != ImageFormat.YUV_420_888) {
                if (!formatErrorReported) {
                    SproutLog.e(TAG, "image format ${image.format} not supported")
                    formatErrorReported = true
                    SensorsEventHelper.createSensorEvent("AixCameraNotAvailable")
                        .putString("reason", "image format not supported")
                        .track()
                }
                return@use
            }
            val yByteBuffer = image.planes[0].buffer
            val uByteBuffer = image.planes[1].buffer
            val vByteBuffer = image.planes[2].buffer
            val width = image.width
            val height = image.height
            // Sizes and strides feed only the one-time debug log below.
            val pixelSizes = intArrayOf(yByteBuffer.remaining(),
                uByteBuffer.remaining(), vByteBuffer.remaining())
            val pixelStrides = intArrayOf(image.planes[0].pixelStride,
                image.planes[1].pixelStride, image.planes[2].pixelStride)
            val rowStrides = intArrayOf(image.planes[0].rowStride, image.planes[1].rowStride,
                image.planes[2].rowStride)
            if (yuvHelper == null) {
                yuvHelper = YuvHelper(width, height,
                    image.planes[0].rowStride,
                    image.planes[1].rowStride,
                    image.planes[1].rowStride,
                    image.planes[1].pixelStride)
                SproutLog.d(TAG, "width = $width" +
                    " height = $height" +
                    "rowStrides = ${rowStrides.joinToString(",")}" +
                    " pixelStrides = ${pixelStrides.joinToString(",")}" +
                    " pixelSizes = ${pixelSizes.joinToString(",")} ")
            }
            // A null result from the conversion drops this frame.
            val argbBuffer = yuvHelper?.convertToRgba(yByteBuffer, uByteBuffer, vByteBuffer) ?: return@use
            // The key holds width, height and RGBA byte count, so pooled objects are reused only
            // for frames of the same shape, e.g. LocalStudentVideoSourceInfo|640|480|size:N, where
            // N is the capacity the helper returns.
            val key = "LocalStudentVideoSourceInfo|$width|$height|size:${argbBuffer.capacity()}"
            // On a pool miss the first lambda builds a new object; otherwise the trailing lambda
            // refills a pooled one with this frame's size and pixels.
            val videoDataRef = CloseableReference.of(RecycleDataPool
                .getPool(VideoSourceInfo::class.java)
                .acquire(key, {

                    // A direct copy sized to the converted buffer; the row stride is given as
                    // width * 4, i.e. 4 bytes per RGBA pixel.
                    val buffers = arrayOf(ByteBuffer.allocateDirect(argbBuffer.capacity()).apply {
                        put(argbBuffer)
                    })

                    VideoSourceInfo(
                        buffers,
                        intArrayOf(width * 4), width, height, 0, 0,
                        ColorFormat.PIXEL_FORMAT_RGBA32)
                }) {
                    it.width = width
                    it.height = height
                    // clear resets position and limit so the new frame overwrites the pooled
                    // buffer from index 0.
                    it.buffers[0].clear()
                    it.buffers[0].put(argbBuffer)
                })
            val videoData = videoDataRef.get()
            videoData.extra = cameraRotation
            // With no consumer yet fed, the frame is dropped; the analyzer's own reference is
            // closed right after this call returns either way.
            mediaConsumer?.consumeVideo(videoDataRef)
            videoDataRef.close()
        }
    }

    override fun addListener(listener: IMediaSource.SourceEvent) {
        super.addListener(listener)
    }

    /**
     * The handler is not stored; setListener, setMute and setVolume likewise only log.
     */
    override fun bindErrorHandle(handler: (Exception) -> Unit) {
        SproutLog.d(TAG, "setErrorCallback")
    }

    /**
     * Replaces any earlier consumer; the next analyzed frame goes to the new one.
     */
    override fun feed(t: IVideoDataConsumer) {
        setMediaConsumer(t)

    }

    override fun create() {
        super.create()
    }

    override fun prepare(complete: () -> Unit) {
        super.prepare(complete)
    }

    /**
     * Each call builds a new source, and feeding it replaces the recorder's single
     * OnRecordListener, so only the last fed audio consumer receives data.
     */
    override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? {
        SproutLog.d(TAG, "getAudioSource")
        return object : IMediaSource<IAudioDataConsumer> {
            private val sampleSize = recorder.recorderProperty.sampleSize

            override fun addListener(listener: IMediaSource.SourceEvent) {
                super.addListener(listener)
            }

            override fun bindErrorHandle(handler: (Exception) -> Unit) {
            }

            override fun create() {
                super.create()
            }

            override fun prepare(complete: () -> Unit) {
                super.prepare(complete)
            }

            override fun release() {
                super.release()
            }

            override fun feed(t: IAudioDataConsumer) {
                setMediaConsumer(t)
            }

            fun setMediaConsumer(consumer: IAudioDataConsumer) {
                recorder.setOnRecordListener(object : LingoRecorder.OnRecordListener {
                    // Both arrays only grow and are reused across callbacks to avoid allocating
                    // per chunk.
                    private var pcmBuffer: ByteArray? = null
                    private var scratchBuffer: ByteArray? = null
                    // Bytes left over from the previous callback that did not fill a whole 100 ms
                    // window.
                    private var pendingLength = 0
                    private val sampleRate = recorder.recorderProperty.sampleRate
                    private val channels = recorder.recorderProperty.channels

                    override fun onStart() {
                        SproutLog.d(TAG, "onStart")
                    }

                    override
                    fun onData(bytes: ByteArray, length: Int): ByteArray {
                        val pcm: ByteArray
                        val pcmLength: Int
                        // Leftover bytes are placed ahead of the new chunk in pcmBuffer, so
                        // windows span callback boundaries.
                        if (pendingLength > 0) {
                            pcm = getPcmBuffer(pendingLength + length)
                            System.arraycopy(getScratchBuffer(pendingLength), 0, pcm, 0,
                                pendingLength)
                            System.arraycopy(bytes, 0, pcm, pendingLength, length)
                            pcmLength = pendingLength + length
                        } else {
                            pcm = bytes
                            pcmLength = length
                        }

                        // volume is measured per 100 ms of 16-bit PCM; the remainder waits for the next call
                        val expectLength = sampleRate * 100 / 1000 * 2 * channels
                        // E.g. 16000 Hz mono gives 3200 bytes per window; a 4096-byte chunk yields
                        // count 1 with 896 left, and the next 4096 bytes make 4992, count 1, 1792
                        // left.
                        val count = pcmLength / expectLength
                        // Only the last full window's value survives in volume; when count is 0 it
                        // keeps its previous value.
                        for (index in 0 until count) {
                            volume = pcm.getVolume(offset = index * expectLength,
                                length = expectLength)
                        }

                        pendingLength = pcmLength - count * expectLength

                        // The scratch copy is read at the start of the next call before it is
                        // overwritten here, and it is a separate array from pcm, so this copy
                        // never reads from its own target.
                        val scratch = getScratchBuffer(pendingLength)
                        System.arraycopy(pcm, pcmLength - pendingLength, scratch, 0,
                            pendingLength)

                        // The key uses the raw chunk length, and the whole unwindowed chunk is
                        // forwarded, independent of the volume windows above.
                        val dataKey = "AudioSourceInfo  $length"
                        val audioDataRef = CloseableReference.of(RecycleDataPool
                            .getPool(AudioSourceInfo::class.java)
                            .acquire(dataKey, {
                                AudioSourceInfo(ByteBuffer.allocate(length).apply {
                                    put(bytes)
                                },
                                    sampleRate, channels, sampleSize)

                            }) { it ->
                                it.channel = channels
                                it.sampleRate = sampleRate
                                it.sampleSize = sampleSize
                                it.data.clear()
                                it.data.put(bytes)
                                it.data.flip()
                            })
                        // The consumer gets its own cloned reference, so closing the local one
                        // below does not end its access.
                        val audioData = audioDataRef.clone()
                        consumer.consumeAudio(audioData)
                        audioDataRef.close()
                        // The recorder gets its input back unchanged.
                        return bytes
                    }

                    override fun onStop(throwable: Throwable?) {
                        SproutLog.d(TAG, "onStop")
                    }

                    // Returns an array of at least size bytes; bytes past the requested size may
                    // hold stale data.
                    private fun getScratchBuffer(size: Int): ByteArray {
                        if (scratchBuffer == null || scratchBuffer!!.size < size) {
                            scratchBuffer = ByteArray(size)
                        }
                        return scratchBuffer!!
                    }

                    private fun getPcmBuffer(size: Int): ByteArray {
                        if (pcmBuffer == null || pcmBuffer!!.size < size) {
                            pcmBuffer = ByteArray(size)
                        }
                        return pcmBuffer!!
                    }
                })
            }
        }
    }

    override fun getVideoSource(): IMediaSource<IVideoDataConsumer>? {
        SproutLog.d(TAG, "getVideoSource")
        // The same instance also serves as the video source, so feed here sets the frame consumer.
        return this
    }

    override fun getVolume(): Float {
        SproutLog.d(TAG, "getVolume")
        // Stays 0 until the first full 100 ms window is measured.
        return volume
    }

    override fun isMuted(): Boolean {
        SproutLog.d(TAG, "isMuted")
        return false
    }

    override fun isPreparedForPreview(): Boolean {
        SproutLog.d(TAG, "isPreparedForPreview")
        return true
    }

    override fun isPreparedForPublish(): Boolean {
        SproutLog.d(TAG, "isPreparedForPublish")
        return true
    }

    override fun isPreviewing(): Boolean {
        SproutLog.d(TAG, "isPreviewing")
        return previewing
    }

    override fun isPublishing(): Boolean {
        SproutLog.d(TAG, "isPublishing")
        return publishing
    }


    /**
     * ON_PAUSE and then ON_STOP from stopPreview leave the registry at CREATED, which halts camera
     * frames, and the recorder is stopped.
     */
    override fun pause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        SproutLog.d(TAG, "pause")
        stopPreview()
        stopPublish()
    }

    override fun prepareForPreview(): Completable {
        SproutLog.d(TAG, "prepareForPreview")
        return Completable.complete()
    }

    override fun prepareForPublish(): Completable {
        SproutLog.d(TAG, "prepareForPublish")
        return Completable.complete()
    }

    private var released = false
    /**
     * The flag makes repeated calls only log; ON_DESTROY makes CameraX unbind the use cases and
     * the executor accepts no more analyzer work, so the instance cannot be restarted.
     */
    override fun release() {
        SproutLog.d(TAG, "release")
        if (!released) {
            released = true
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            recorder.stop()
            executor.shutdown()
        }
    }

    /**
     * handleLifecycleEvent sets the state that follows each event, so ON_RESUME and then ON_START
     * from startPreview leave the registry at STARTED, where the bound use cases still run.
     */
    override fun resume() {
        SproutLog.d(TAG, "resume")
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        startPreview()
        startPublish()
    }

    override fun setListener(callback: IVideoPlayerStudent.EventCallback) {
        SproutLog.d(TAG, "setListener")
    }

    fun setMediaConsumer(consumer: IVideoDataConsumer) {
        SproutLog.d(TAG, "setMediaConsumer")
        mediaConsumer = consumer
    }

    override fun setMute(mute: Boolean) {
        SproutLog.d(TAG, "setMute mute = $mute")
    }

    override fun setVolume(volume: Float) {
        SproutLog.d(TAG, "setVolume volume = $volume")
    }


    /**
     * Moves the camera lifecycle to STARTED and starts audio recording together.
     */
    override fun startPreview(): Boolean {
        SproutLog.d(TAG, "startPreview")
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        recorder.start()
        return true
    }

    override fun startPublish(): Boolean {
        SproutLog.d(TAG, "startPublish")
        return true
    }

    /**
     * ON_STOP lowers the state to CREATED, so CameraX stops analysis while the recorder also
     * stops.
     */
    override fun stopPreview(): Boolean {
        SproutLog.d(TAG, "stopPreview")
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        recorder.stop()
        return true
    }

    override fun stopPublish(): Boolean {
        SproutLog.d(TAG, "stopPublish")
        return true
    }

    /**
     * CameraX observes this registry for the binding made in init.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
