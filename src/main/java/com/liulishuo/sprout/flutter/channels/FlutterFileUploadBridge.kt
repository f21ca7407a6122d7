/*
 * Uploads a local audio file when Flutter calls start_audio_upload and reports the outcome through
 * the supplied callback. The path is turned into a file Uri and passed to QiniuUploader under the
 * user/audio prefix. Each emitted remote URL is sent back together with the caller's cardId.
 * Failures thrown while the upload is being set up, and failures from the upload stream, both
 * become a FlutterChannelError.
 */
package com.liulishuo.sprout.flutter.channels

import android.net.Uri
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.qiniuhelper.QiniuUploader
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

@FlutterBridge(name = "com.liulishuo.sprout.audioUploader")
class FlutterFileUploadBridge : BaseFlutterBridge() {

    @FlutterMethod(name = "start_audio_upload")
    fun audioUpload(argument: Data, callback: FlutterMethodCallback) {
        callback.run {
            try {
                SproutLog.info(TAG, "upload audio, file = ${argument.localPath}")
                val localPath = argument.localPath
                val fileUri = Uri.fromFile(File(localPath))
                // The context is force-unwrapped, so a missing application context throws here and
                // the catch block reports it with code -1.
                QiniuUploader.submitCommonFile(SproutApplication.getContext()!!, fileUri,
                        "user/audio")
                        .subscribeOn(AppSchedulerProvider().mainScheduler)
                        .observeOn(AppSchedulerProvider().ioScheduler)
                        .subscribe(object : Observer<String> {
                            override fun onSubscribe(d: Disposable) {
                                //do nothing
                            }

                            override fun onError(e: Throwable) {
                                // Uploader exceptions carry their own numeric code, which is
                                // passed on as a string; any other throwable is reported as -1. In
                                // both cases the message falls back to toString when it is null.
                                if (e is QiniuUploader.UploadQiniuFileException) {
                                    onError(FlutterChannelError(e.code.toString(), e.message ?: e.toString(), null))
                                } else {
                                    onError(FlutterChannelError("-1", e.message ?: e.toString(), null))
                                }
                            }

                            override fun onComplete() {
                                //do nothing
                            }

                            override fun onNext(url: String) {
                                SproutLog.debug("_goToPunchIn", "punchIn url $url")
                                // The cardId from the request is echoed back unchanged beside the
                                // URL.
                                onSuccess(CallbackData(url, argument.cardId))
                            }
                        })
            } catch (e: Exception) {
                onError(FlutterChannelError("-1", e.message ?: e.toString(), null))
            }
        }
    }

    data class Data(val localPath: String, var cardId: String): SPKeepable
    data class CallbackData(val remoteUrl: String, var cardId: String): SPKeepable

    companion object {
        const val TAG = "FlutterFileUploadBridge"
    }
}
