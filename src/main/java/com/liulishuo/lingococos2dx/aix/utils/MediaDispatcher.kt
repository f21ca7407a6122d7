/*
 * Moves media callbacks onto one Scheduler. Each audio or video frame is wrapped with its
 * reference in a CloseableRunnable and offered to a drop queue. Each offer schedules one task that
 * polls and runs the head of the queue. Items the queue drops are closed by the drop listener, and
 * items that run are closed after running, so each reference is released either way. IMediaFlow
 * lifecycle calls are forwarded on the same scheduler, and onStart and onStop clear pending frames
 * first. release stops intake and shuts down the scheduler and any executor that Builder created.
 */
package com.liulishuo.lingococos2dx.aix.utils

import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.aix.media.AudioSourceInfo
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaFlow
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MediaDispatcher(
        private val scheduler: Scheduler,
        private val name: String,
        private val queue: IDropDataQueue<CloseableRunnable>
) : IMediaDispatcher {

    private var running = true

    /**
     * Set only when Builder created the executor, so release never shuts down an executor passed
     * in by the caller.
     */
    private var ownedExecutor: ExecutorService? = null

    init {
        scheduler.start()
        // The queue holds only CloseableRunnable items, so the cast matches what the wrappers
        // offer.
        queue.setOnDropListener(object : IDropDataQueue.OnDropListener {
            override fun onDrop(data: Any?) {
                (data as CloseableRunnable).close()
                CocosLog.i(TAG, "$name  drop runnable because the flow is busy or clear data")
            }
        })
    }

    override fun wrapMediaFlow(media: IMediaFlow): IMediaFlow {
        return object : IMediaFlow {
            override fun onRelease() {
                scheduler.scheduleDirect {
                    try {
                        media.onRelease()
                    } catch (e: Exception) {
                        // errorHandler is read when the task runs, so a handler bound after
                        // onCreate or onRelease was queued still receives the exception.
                        errorHandler?.invoke(e)
                    }
                }
            }

            override fun onPrepare(complete: () -> Unit) {
                scheduler.scheduleDirect {
                    media.onPrepare(complete)
                }
            }

            override fun onCreate() {
                scheduler.scheduleDirect {
                    try {
                        media.onCreate()
                    } catch (e: Exception) {
                        errorHandler?.invoke(e)
                    }
                }
            }

            override fun enable(enable: Boolean) {
                scheduler.scheduleDirect { media.enable(enable) }
            }

            private var errorHandler: ((Exception) -> Unit)? = null

            /**
             * The handler is kept for this wrapper's own catch blocks and also forwarded to the
             * wrapped flow on the scheduler.
             */
            override fun bindErrorHandle(handler: (Exception) -> Unit) {
                errorHandler = handler
                scheduler.scheduleDirect { media.bindErrorHandle(handler) }
            }

            override fun onStart() {
                scheduler.scheduleDirect {
                    CocosLog.i(TAG, "$name onStart")
                    // Frames still queued from before start or stop are discarded rather than
                    // delivered to the new state.
                    queue.clear()
                    media.onStart()
                }
            }

            override fun onStop() {
                scheduler.scheduleDirect {
                    CocosLog.i(TAG, "$name onStop")
                    queue.clear()
                    media.onStop()
                }
            }
        }
    }

    override fun wrapVideoConsumer(consumer: IVideoDataConsumer): IVideoDataConsumer {
        return object : IVideoDataConsumer {
            override fun consumeVideo(data: CloseableReference<VideoSourceInfo>) {
                if (!running) {
                    return
                }
                // Offering and polling are decoupled: a scheduled task runs whatever is at the
                // head, which may be a newer frame if older ones were dropped, and finds null when
                // the queue was emptied.
                queue.offer(CloseableRunnable(data, Runnable {
                    consumer.consumeVideo(data)
                }))
                scheduler.scheduleDirect {
                    val startTime = System.currentTimeMillis()
                    // run closes the data reference in its finally block, so the consumer must not
                    // keep it after consumeVideo returns.
                    queue.poll()?.run()
                    val costTime = System.currentTimeMillis() - startTime
                    // Video dispatch is logged above 20 ms and audio dispatch above 200 ms,
                    // together with the current queue size.
                    if (costTime > 20) {
                        CocosLog.i(TAG, "$name dispatch video use time  $costTime ${queue.getSize()}")
                    }
                }
            }
        }
    }

    override fun wrapAudioConsumer(consumer: IAudioDataConsumer): IAudioDataConsumer {
        return object : IAudioDataConsumer {
            override fun consumeAudio(data: CloseableReference<AudioSourceInfo>) {
                if (!running) {
                    return
                }
                queue.offer(CloseableRunnable(data, Runnable {
                    consumer.consumeAudio(data)
                }))
                scheduler.scheduleDirect {
                    val startTime = System.currentTimeMillis()
                    queue.poll()?.run()
                    val costTime = System.currentTimeMillis() - startTime
                    if (costTime > 200) {
                        CocosLog.i(TAG, "$name dispatch audio use time  $costTime  ${queue.getSize()}")
                    }
                }
            }
        }
    }

    /**
     * Clearing intake first stops new offers; tasks already scheduled can still poll, but they
     * find an empty queue.
     */
    override fun release() {
        running = false
        queue.clear()
        scheduler.shutdown()
        ownedExecutor?.shutdown()
    }

    class Builder {
        var scheduler: Scheduler? = null
        lateinit var name: String
        lateinit var queue: IDropDataQueue<CloseableRunnable>

        fun build(): MediaDispatcher {
            var executor: ExecutorService? = null
            // Without a given scheduler, a single-thread executor is created, so all dispatch runs
            // in order on one thread; name and queue must be set or build throws.
            if (scheduler == null) {
                executor = Executors.newSingleThreadExecutor()
                scheduler = Schedulers.from(executor)
            }
            return MediaDispatcher(scheduler!!, name, queue).also { it.ownedExecutor = executor }
        }
    }

    /**
     * Binds a reference to the task that uses it, so closing the runnable, through the drop
     * listener or after it runs, releases the reference. Exceptions from the task are logged, not
     * rethrown.
     */
    class CloseableRunnable(private val closeable: CloseableReference<*>, private val runnable: Runnable) : Closeable, Runnable {

        override fun run() {
            try {
                runnable.run()
            } catch (e: Exception) {
                CocosLog.e(TAG, "run runnable but exception", e)
                e.printStackTrace()
            } finally {
                close()
            }
        }

        override fun close() {
            closeable.close()
        }
    }

    companion object {
        private const val TAG = "MediaDispatcher"

        /**
         * Applies the block to a new Builder and builds it, for example create { name = "audio";
         * queue = q }.
         */
        fun create(block: Builder.() -> Unit): MediaDispatcher {
            val builder = Builder()
            block.invoke(builder)
            return builder.build()
        }
    }


}
