/*
 * Exposes two JS methods that pass a game zip's name, md5 and url, plus the directory returned by
 * outputDir at call time, to an IZipDownload. One method downloads and unzips the game; the other
 * asks whether a download is needed. Each downloader callback becomes a progress, success or error
 * reply on the JS callback, with exception types mapped to numeric codes. The class keeps no state
 * between calls, so, unlike GameFileDownloadJsBridge, it has no guard against overlapping calls.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutLog

class GameZipDownloadJsBridge(
    private val outputDir: () -> String,
    private val downloader: IZipDownload
) : BaseSproutJsBridge() {

    @JsMethod("downloadZippedGame")
    fun downloadZippedGame(param: Meta, callback: Callback) {
        SproutLog.d("GameZipDownloadJsBridge", "download param = $param")
        // Unlike FileDownloadParam, Meta is not Validatable, so the nested fields go to the
        // downloader without a check here.
        downloader.downloadZip(
            gameName = param.meta.name,
            md5 = param.meta.md5,
            url = param.meta.url,
            outputDir = outputDir(),
            callback = object : IZipDownload.DownloadZipCallback {
                override fun onComplete() {
                    callback.successWithEmptyObject()
                }

                override fun onProgress(downloadedBytes: Long, totalBytes: Long) {
                    // Download progress shape:
                    // {"download":{"started":true,"downloadedBytes":n,"totalBytes":m}}; started is
                    // always true.
                    val result = JsonObject().apply {
                        val download = JsonObject().apply {
                            addProperty("started", true)
                            addProperty("downloadedBytes", downloadedBytes)
                            addProperty("totalBytes", totalBytes)
                        }
                        add("download", download)
                    }
                    callback.progress(result)
                }

                override fun onUnzipProgress(unzippedCount: Int, totalCount: Int) {
                    // Unzip progress goes under the unzip key with file counts instead of bytes,
                    // so JS can tell the two phases apart by key.
                    val result = JsonObject().apply {
                        val download = JsonObject().apply {
                            addProperty("started", true)
                            addProperty("unzippedCount", unzippedCount)
                            addProperty("totalCount", totalCount)
                        }
                        add("unzip", download)
                    }
                    callback.progress(result)
                }

                override fun onError(failedUrl: String, error: Throwable?) {
                    // Code mapping: InvalidParamsException 1001, either AlreadyExist exception
                    // 4000, VerifyGameException 4001, UnzipFailedException 4002, and anything
                    // else, including a null error, 1101. Each branch replies first, then logs.
                    when (error) {
                        is IZipDownload.InvalidParamsException -> {
                            callback.error(Error.create(1001, "Invalid params", null))
                            SproutLog.e(
                                "GameZipDownloadJsBridge",
                                "Invalid params url: $failedUrl",
                                error
                            )
                        }

                        is IZipDownload.AlreadyExistBundleProjectException -> {
                            // The bundle and patch cases send the same code and message; only the
                            // log text says which directory held the game.
                            callback.error(Error.create(4000, "No need download, game already in bundle/patch dir", null))
                            SproutLog.e(
                                "GameZipDownloadJsBridge",
                                "game already in bundle dir failed url: $failedUrl",
                                error
                            )
                        }

                        is IZipDownload.AlreadyExistPatchProjectException -> {
                            callback.error(Error.create(4000, "No need download, game already in bundle/patch dir", null))
                            SproutLog.e(
                                "GameZipDownloadJsBridge",
                                "game already in patch dir failed url: $failedUrl",
                                error
                            )
                        }

                        is IZipDownload.VerifyGameException -> {
                            callback.error(Error.create(4001, "Verify game zip failed", null))
                            SproutLog.e(
                                "GameZipDownloadJsBridge",
                                "Verify game zip failed url: $failedUrl",
                                error
                            )
                        }

                        is IZipDownload.UnzipFailedException -> {
                            callback.error(Error.create(4002, "Unzip failed", null))
                            SproutLog.e("GameZipDownloadJsBridge", "Unzip failed url: $failedUrl", error)
                        }

                        else -> {
                            callback.error(Error.create(1101, "Download error failed", null))
                            SproutLog.e(
                                "GameZipDownloadJsBridge",
                                "downloadZip error url: $failedUrl",
                                error
                            )
                        }
                    }
                }
            }
        )
    }

    @JsMethod("CheckIfNeedDownloadGameZip")
    fun checkIfNeedDownloadGame(param: Meta, callback: Callback) {
        SproutLog.d("GameZipDownloadJsBridge", "CheckIfNeedDownloadGameZip param = $param")
        // Takes the same meta fields and output directory as downloadZippedGame, but only a yes or
        // no answer comes back.
        downloader.checkIfNeedDownload(
            gameName = param.meta.name,
            md5 = param.meta.md5,
            url = param.meta.url,
            outputDir = outputDir(),
            callback = object : IZipDownload.CheckIfNeedDownloadCallback {
                // InvalidParamsException is reported as 1001; any other error, including null,
                // is reported as 1101.
                override fun onError(failedUrl: String, error: Throwable?) {
                    // Logged with the same Invalid url text for every error type, before the reply
                    // code is chosen.
                    SproutLog.e(
                        "GameZipDownloadJsBridge",
                        "CheckIfNeedDownloadGameZip Invalid url: $failedUrl",
                        error
                    )
                    when (error) {
                        is IZipDownload.InvalidParamsException -> {
                            callback.error(Error.create(1001, "Invalid params", null))
                        }

                        else -> {
                            callback.error(Error.create(1101, "Check if need download failed", null))
                        }
                    }
                }

                override fun onResult(result: Boolean) {
                    SproutLog.d("GameZipDownloadJsBridge", "CheckIfNeedDownloadGameZip result = $result")
                    // Success payload is {"result":<boolean>}, carrying the downloader's answer
                    // unchanged.
                    callback.success(JsonObject().apply {
                        addProperty("result", result)
                    })
                }
            })

    }

    /**
     * Nests the zip fields under a meta field, so the JS argument takes the form
     * {"meta":{"name":...,"md5":...,"url":...}}.
     */
    data class Meta(
        val meta: ZipDownloadParam
    ) : SPKeepable

    data class ZipDownloadParam(
        val name: String,
        val md5: String,
        val url: String
    ) : SPKeepable
}
