/*
 * Exposes two JavaScript-callable methods: one joins several audio clips, each with its own gap
 * value, into a single MP3 in the app's files directory, and the other uploads one local audio
 * file through QiniuUploader and returns the resulting URL. Each method reports back through the
 * given Callback, with a JSON object on success or an Error with code 1 on failure. Clip paths
 * that are not absolute or http ones are looked up through the injected searchPath function. Clips
 * that cannot be found are left out without raising an error.
 */
package com.liulishuo.sprout.jsbridge

import android.net.Uri
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sox.Concater
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.qiniuhelper.QiniuUploader
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * searchPath turns a relative clip name into a usable path, or returns null when it cannot, in
 * which case resolvePath returns null too.
 */
class AudioProcessBridge(private val searchPath: (String) -> String?) : BaseSproutJsBridge() {

    private val TAG = "AudioProcessBridge"

    @JsMethod("audioSynthesis")
    fun synthesizeAudio(param: AudioSynthesisParam, callback: Callback) {
        SproutLog.d(TAG, "audio synthesis param : $param")
        // A null or empty list fails at once, before anything is written to disk.
        if (param.audioPaths.isNullOrEmpty()) {
            SproutLog.e(TAG, "audio synthesis error")
            callback.fail(Error.create(1, "audio synthesis fail", "audio path is empty"))
            return
        }

        try {
            SproutLog.d(TAG, "audio synthesis start")
            val audioPaths = ArrayList<String>()
            val gaps = ArrayList<Double>()

            // A clip and its gap are added together or skipped together, so both arrays keep the
            // same length; for example, with three clips where the middle one does not resolve,
            // Concater gets two paths and two gaps.
            param.audioPaths.forEach {
                val path = resolvePath(it.audioPath)
                if (path != null) {
                    SproutLog.d(TAG, "audio synthesis single size:${File(path).length()}")
                    audioPaths.add(path)
                    gaps.add(it.gap)
                }
            }

            // The output name is fixed, so each synthesis replaces the last one and callers must
            // use the returned path before the next call.
            val savePath = SproutApplication.getApplication().filesDir.toString() + "/synthesis_audio.mp3"
            val saveFile = File(savePath)
            if (saveFile.exists()) {
                saveFile.delete()
            }
            // A nonzero code is thrown as an exception so that it reaches the same catch block and
            // failure report as any other exception.
            val errorCode = Concater.concat(audioPaths.toTypedArray(), gaps.toDoubleArray(), savePath)
            if (errorCode == 0) {
                SproutLog.d(TAG, "audio synthesis save path:$savePath  total size:${File(savePath).length()}")
                val resultJsonObject = JsonObject()
                resultJsonObject.addProperty("audioPath", savePath)
                callback.success(resultJsonObject)
            } else {
                throw Exception("audio synthesis fail, errorCode: $errorCode")
            }
        } catch (e: Exception) {
            SproutLog.e(TAG, "audio synthesis fail", e)
            callback.fail(Error.create(1, "audio synthesis fail", e.toString()))
        }
    }

    /**
     * Anything starting with "/" or "http" (which also covers https) is returned unchanged, and
     * every other value is resolved by searchPath.
     */
    private fun resolvePath(path: String): String? {
        if (path.startsWith("/") || path.startsWith("http")) {
            return path
        } else {
            //如果跟/开头的连接说明是一个文件
            return searchPath(path)
        }
    }

    @JsMethod("audioUploadQiniu")
    fun uploadAudio(param: AudioUploadParam, callback: Callback) {
        try {
            SproutLog.d(TAG, "upload audio path = ${param.audioPath}")
            // Exceptions thrown while the upload is being set up are caught below; errors after
            // that point reach onError, and the ignored Disposable means the upload cannot be
            // cancelled from here.
            QiniuUploader.submitCommonFile(SproutApplication.getApplication(),
                    Uri.fromFile(File(param.audioPath)),
                    "user/audio")
                    .subscribeOn(AppSchedulerProvider().mainScheduler)
                    .observeOn(AppSchedulerProvider().ioScheduler)
                    .subscribe(object : Observer<Any> {
                        override fun onNext(t: Any) {
                            // The emitted item is cast to String and treated as the uploaded
                            // file's URL.
                            handleUploadedUrl(t as String)
                        }

                        private fun handleUploadedUrl(url: String) {
                            SproutLog.d(TAG, "audio upload success:$url")
                            val resultJsonObject = JsonObject()
                            resultJsonObject.addProperty("audioUrl", url)
                            callback.success(resultJsonObject)
                        }

                        override fun onError(e: Throwable) {
                            SproutLog.e(TAG, "audio upload error", e)
                            // The error detail is empty, and the message is whatever the Throwable
                            // carries, which may be null.
                            callback.fail(Error.create(1, e.message, ""))
                        }

                        override fun onComplete() {}

                        override fun onSubscribe(d: Disposable) {

                        }
                    })
        } catch (e: Exception) {
            SproutLog.e(TAG, "audio upload exception", e)
            callback.fail(Error.create(1, e.message, ""))
        }
    }

    /**
     * These classes describe the argument objects that the two JavaScript methods receive.
     */
    data class AudioSynthesisParam(var audioPaths: List<AudioSynthesisBean>) : SPKeepable

    data class AudioSynthesisBean(var audioPath: String, var gap: Double) : SPKeepable

    data class AudioUploadParam(var audioPath: String) : SPKeepable
}
