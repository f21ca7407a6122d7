/*
 * Routes frames from an optional video source and an optional audio source through their own
 * dispatchers into processing stages. Video goes to videoChain, which applies byte processes,
 * converts the result to an OpenGL texture on a shared context, then applies texture processes.
 * Audio goes to audioGroup, which hands a cloned reference of each frame to every registered
 * consumer. Stages are added through chainVideo, groupAudio and bindTextureHandle, and create()
 * wires both dispatchers before the base service is created.
 */
package com.liulishuo.lingococos2dx.aix.media

import com.liulishuo.lingococos2dx.aix.opengl.IOpenGlContext
import com.liulishuo.lingococos2dx.aix.opengl.OpenGlManager
import com.liulishuo.lingococos2dx.aix.utils.FullDropDataQueue
import com.liulishuo.lingococos2dx.aix.utils.HalfDropDataQueue
import com.liulishuo.lingococos2dx.aix.utils.IMediaDispatcher
import com.liulishuo.lingococos2dx.aix.utils.MediaDispatcher
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference

class MediaService(videoSource: IMediaSource<IVideoDataConsumer>?,
                   audioSource: IMediaSource<IAudioDataConsumer>?,
                   name: String)

    : BaseMediaService(videoSource, audioSource, name), IMediaOperate {
    /**
     * Both dispatchers stay null until create() builds them; release() frees them after the base
     * service.
     */
    private var videoDispatcher: IMediaDispatcher? = null
    private var audioDispatcher: IMediaDispatcher? = null
    /**
     * Set by bindErrorHandle, where a later call replaces an earlier one, and invoked only from
     * onError.
     */
    private var errorCallback: ((Exception) -> Unit)? = null
    private val videoChain = ChainVideo(MediaVideoConverter())
    private val audioGroup = GroupAudio()

    override fun bindErrorHandle(callback: (Exception) -> Unit) {
        errorCallback = callback
    }

    interface IChainVideo {
        fun addByteProcess(process: IVideoByteProcess)
        fun addTextureProcess(process: IVideoTextureProcess)
    }

    /**
     * Each frame passes the byte processes, the converter and the texture processes in that order,
     * each step taking the previous step's output; every stage is also passed to addFlow.
     */
    private inner class ChainVideo(adapter: IVideoConverter) : FlowDispatch(), IVideoDataConsumer, IChainVideo {
        private lateinit var glContext: IOpenGlContext
        private val converter: IVideoConverter = adapter
        private val byteProcesses = mutableListOf<IVideoByteProcess>()
        private val textureProcesses = mutableListOf<IVideoTextureProcess>()

        /**
         * consumeVideo makes this context current before each conversion, so onCreate must run
         * before the first frame; the 1x1 pbuffer surface lets the context be made current without
         * a window.
         */
        override fun onCreate() {
            super.onCreate()
            //创建一个opengl共享上下文
            glContext = OpenGlManager.createSharedContext()
            //创建一个环境
            glContext.createPbufferSurface(1, 1)
        }

        init {
            addFlow(converter)
        }

        override fun onRelease() {
            super.onRelease()
            glContext.release()
            byteProcesses.clear()
            textureProcesses.clear()
        }

        /**
         * With byte processes A and B and texture process T, a frame goes A, B, convert, T; the
         * last texture is dropped, so output leaves only through texture processes such as
         * bindTextureHandle's. An exception skips the remaining steps and goes to reportError, and
         * the reference is closed in every case.
         */
        override fun consumeVideo(data: CloseableReference<VideoSourceInfo>) {
            try {
                var currentByteData = data.get()
                byteProcesses.forEach {
                    currentByteData = it.processVideoBytes(currentByteData)
                }
                //在转换前将opengl上下文绑定到当前线程
                glContext.makeCurrent()
                var texture = converter.convert(currentByteData)
                textureProcesses.forEach {
                    texture = it.processVideoTexture(texture)
                }
            } catch (e: Exception) {
                reportError(e)
            } finally {
                data.close()
            }
        }

        override fun addByteProcess(process: IVideoByteProcess) {
            byteProcesses.add(process)
            addFlow(process)
        }

        override fun addTextureProcess(process: IVideoTextureProcess) {
            textureProcesses.add(process)
            addFlow(process)
        }
    }

    interface IGroupVideo {
        fun addConsumer(consumer: IVideoByteConsumer)
    }

    private open inner class GroupVideo : FlowDispatch(), IVideoDataConsumer, IGroupVideo {
        private val consumers = mutableListOf<IVideoByteConsumer>()

        override fun consumeVideo(data: CloseableReference<VideoSourceInfo>) {
            consumers.forEach {
                val reference = data.clone()
                it.consumeVideo(reference)
            }
            data.close()
        }

        override fun addConsumer(consumer: IVideoByteConsumer) {
            consumers.add(consumer)
            addFlow(consumer)
        }

        override fun onRelease() {
            super.onRelease()
            consumers.clear()
        }
    }

    interface IChainAudio {
        fun addProcess(process: IAudioProcess)
    }

    interface IGroupAudio {
        fun addConsumer(consumer: IAudioByteConsumer)
    }

    /**
     * Each consumer gets its own clone of the reference to close, and the original is closed after
     * the loop, so with no consumers a frame is just released.
     */
    private open inner class GroupAudio : FlowDispatch(), IAudioDataConsumer, IGroupAudio {
        private val consumers = mutableListOf<IAudioByteConsumer>()

        override fun consumeAudio(data: CloseableReference<AudioSourceInfo>) {
            consumers.forEach {
                val reference = data.clone()
                it.consumeAudio(reference)
            }
            data.close()
        }

        override fun addConsumer(consumer: IAudioByteConsumer) {
            consumers.add(consumer)
            addFlow(consumer)
        }

        override fun onRelease() {
            super.onRelease()
            consumers.clear()
        }
    }

    private inner class ChainAudio : FlowDispatch(), IAudioDataConsumer, IChainAudio {
        private val processes = mutableListOf<IAudioProcess>()

        override fun consumeAudio(data: CloseableReference<AudioSourceInfo>) {
            var dataCurrent = data.get()
            try {
                processes.forEach {
                    dataCurrent = it.processAudio(dataCurrent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                data.close()
            }
        }

        override fun addProcess(process: IAudioProcess) {
            processes.add(process)
            addFlow(process)
        }

        override fun onRelease() {
            super.onRelease()
            processes.clear()
        }
    }

    override val chainVideo: IChainVideo
        get() = videoChain
    override val groupAudio: IGroupAudio
        get() = audioGroup

    /**
     * The dispatchers are built first because the wraps below need them; the video queue is built
     * with 8 and the audio queue with 25. Each stage is wrapped as a flow and as a consumer and
     * registered before super.create() runs.
     */
    override fun create() {
        videoDispatcher = MediaDispatcher.create {
            name = "${this@MediaService.name}  video dispatcher"
            queue = FullDropDataQueue(8)
        }
        audioDispatcher = MediaDispatcher.create {
            name = "${this@MediaService.name}  audio  dispatcher"
            queue = HalfDropDataQueue(25)
        }
        addVideoFlow(videoDispatcher!!.wrapMediaFlow(videoChain))
        addVideoConsumer(videoDispatcher!!.wrapVideoConsumer(videoChain))
        addAudioFlow(audioDispatcher!!.wrapMediaFlow(audioGroup))
        addAudioConsumer(audioDispatcher!!.wrapAudioConsumer(audioGroup))
        super.create()
    }

    /**
     * The base service is released first, then the audio and video dispatchers; the ?. calls skip
     * the dispatchers when create() never ran.
     */
    override fun release() {
        super.release()
        audioDispatcher?.release()
        videoDispatcher?.release()
    }

    /**
     * A cancelled service ignores the error; otherwise it releases itself before the callback
     * runs.
     */
    override fun onError(e: Exception) {
        if (!isCancelled()) {
            release()
            errorCallback?.invoke(e)
        }
    }

    /**
     * Appends a pass-through texture process that hands each texture to output and returns it
     * unchanged; repeated calls add more handlers, run in bind order after any texture process
     * added earlier.
     */
    override fun bindTextureHandle(output: (VideoTextureInfo) -> Unit) {
        chainVideo.addTextureProcess(object : IVideoTextureProcess {
            override fun processVideoTexture(data: VideoTextureInfo): VideoTextureInfo {
                output.invoke(data)
                return data
            }
        })
    }
}
