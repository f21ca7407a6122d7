/*
 * Deduplicates pre-downloads into an ExoPlayer Cache. Each Uri gets one VideoPreDownloader, all
 * sharing a single worker thread, and a DelegateCallback fans its result out to every caller that
 * asked for that Uri. Successful entries stay in callbackMap, so later requests get the stored
 * result at once. A failed entry is removed, so the next request starts a new download. release()
 * shuts down the executor, cancels every known downloader and waits up to two seconds.
 */
package com.liulishuo.sprout.aix.local

import android.net.Uri
import com.google.android.exoplayer2.upstream.cache.Cache
import com.liulishuo.sprout.utils.SproutLog
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class VideoPreDownloadManager(private val mCache: Cache) {
    companion object{
        private val TAG = "VideoPreDownloadManager"
    }
    private val callbackMap = HashMap<Uri, Pair<VideoPreDownloader, DelegateCallback>>().let { Collections.synchronizedMap(it) }
    private val executor = Executors.newSingleThreadExecutor{
        return@newSingleThreadExecutor Thread(it, "aixPreDownloadThread")
    }

    private var released = false

    fun startDownload(uri: Uri, callback: VideoPreDownloader.Callback?) {
        // For a known Uri, the caller's callback is attached to the existing delegate (and
        // replayed if already finished), and no second download starts.
        callbackMap[uri]?.second?.let { delegate ->
            callback?.let { delegate.addCallback(it) }
            return
        }
        val newCallback = DelegateCallback()
        SproutLog.d(TAG, "start VideoPreDownloader $uri")
        val downloader = VideoPreDownloader(executor, mCache, uri)
        callbackMap[uri] = Pair(downloader, newCallback)
        // This is added first, so on error the map entry is removed before any caller callback
        // runs.
        newCallback.addCallback(object: VideoPreDownloader.Callback{
            override fun onSuccess() {
                SproutLog.d(TAG, "VideoPreDownloader $uri success")
            }

            override fun onError(throwable: Throwable) {
                SproutLog.e(TAG, "VideoPreDownloader $uri error", throwable)
                callbackMap.remove(uri)
            }
        })
        callback?.let { newCallback.addCallback(it) }
        downloader.preloadAsync(newCallback)
    }

    fun release() {
        if (released) return
        released = true
        executor.shutdown()
        // The values are copied under the map's lock, because iterating a synchronizedMap view
        // requires manual synchronization. Cancelling then happens outside the lock.
        synchronized(callbackMap) { callbackMap.values.toList() }.forEach { it.first.cancel() }
        val awaitTermination = executor.awaitTermination(2L, TimeUnit.SECONDS)
        SproutLog.d(TAG, "release awaitTermination success $awaitTermination")
    }

    private class DelegateCallback: VideoPreDownloader.Callback {
        private val callbacks = mutableListOf<VideoPreDownloader.Callback>()
        /**
         * Stays true until the first onSuccess or onError.
         */
        private var pending = true
        private var throwable: Throwable? = null

        @Synchronized
        override fun onSuccess() {
            callbacks.forEach { it.onSuccess() }
            pending = false
        }

        @Synchronized
        override fun onError(throwable: Throwable) {
            callbacks.forEach { it.onError(throwable) }
            pending = false
            this.throwable = throwable
        }

        @Synchronized
        fun addCallback(callback: VideoPreDownloader.Callback) {
            if (pending) {
                callbacks.add(callback)
            } else {
                // A callback added after completion gets the stored outcome at once: onError if a
                // throwable was recorded, otherwise onSuccess.
                throwable?.let { callback.onError(it) }?: callback.onSuccess()
            }
        }
    }
}
