/*
 * Exposes a download JS method that fetches either one zip or a batch of URLs into the directory
 * returned by outputDir. It relays the downloader's callbacks to the JS callback as progress,
 * success or error JSON. The runningCallback field is the only state shared between calls: while
 * the latest call's callback is unresolved, a new call fails with code 1000. Both failure paths
 * build their payload with buildErrorJson.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutLog
import java.io.File

/**
 * 游戏 FileDownload 相关接口的 JS 桥
 */
class GameFileDownloadJsBridge(
    private val outputDir: () -> String,
    private val downloader: IFileDownload
) : BaseSproutJsBridge() {

    /**
     * Null until the first download starts; afterwards it holds the callback of the most recent
     * accepted call, which is checked through isResolved.
     */
    private var runningCallback: Callback? = null

    @JsMethod("download")
    fun download(param: FileDownloadParam, callback: Callback) {
        SproutLog.d("GameFileDownloadJsBridge", "download param = $param")

        // 判断如果 runningCallback 未结束状态则返回
        if (runningCallback?.isResolved == false) {
            // A rejected caller gets code 1000, and runningCallback keeps pointing at the call
            // still in progress; a null field, meaning no earlier call, never reaches here.
            callback.error(Error.create(1000, "正在执行中，不可重复调用", null))
            return
        }

        // A non-null zipUrl takes precedence, so urls and urlsCheckSum are ignored whenever zipUrl
        // is set.
        if (param.zipUrl != null) {
            downloader.downloadZip(
                param.zipUrl,
                param.zipCheckSum,
                outputDir(),
                param.forceReplace,
                object : IFileDownload.DownloadZipCallback {
                    override fun onComplete() {
                        callback.successWithEmptyObject()
                    }

                    override fun onProgress(downloadedBytes: Long, totalBytes: Long) {
                        // Progress payload shape:
                        // {"fileSize":{"downloadedBytes":n,"totalBytes":m}}.
                        val result = JsonObject().apply {
                            val progress = JsonObject().apply {
                                addProperty("downloadedBytes", downloadedBytes)
                                addProperty("totalBytes", totalBytes)
                            }
                            add("fileSize", progress)
                        }
                        callback.progress(result)
                    }

                    override fun onError(failedUrl: String, error: Throwable?) {
                        callback.error(buildErrorJson(listOf(failedUrl), error))
                    }
                })

        } else {
            // isValidate returns false when zipUrl and urls are both missing, so this throw covers
            // a null urls list arriving here; an empty list passes through with no checksums.
            val urls = param.urls ?: throw IllegalStateException("download file param is not valid")

            val checksumMap = mutableMapOf<String, String>()
            // Checksums are paired by index only when both lists are non-empty and equally long,
            // e.g. urls [a, b] with sums [x, y] gives {a=x, b=y}; a length mismatch leaves the map
            // empty, and a repeated URL keeps its last checksum.
            if (urls.isNotEmpty() && !param.urlsCheckSum.isNullOrEmpty() && urls.size == param.urlsCheckSum.size) {
                for (i in urls.indices) {
                    checksumMap[urls[i]] = param.urlsCheckSum[i]
                }
            }

            downloader.downloadBatch(
                urls,
                checksumMap,
                outputDir(),
                param.forceReplace,
                object : IFileDownload.DownloadBatchCallback {
                    override fun onFilesReady(completedUrls: Map<String, File>) {
                        // Sent as progress rather than success: lists the URLs finished so far
                        // under succeededUrls.
                        val result = JsonObject().apply {
                            add("succeededUrls", JsonArray().apply {
                                completedUrls.forEach {
                                    add(it.key)
                                }
                            })
                        }
                        callback.progress(result)
                    }

                    override fun onFilesDownloaded(task: Map<String, File>) {
                        val result = JsonObject().apply {
                            val resultObject = JsonObject().apply {
                                task.forEach {
                                    val urlKey = it.key
                                    // Each URL maps to a one-element array holding only the file's
                                    // name, without its directory.
                                    val fileInfo = JsonArray().apply {
                                        add(it.value.name)
                                    }
                                    add(urlKey, fileInfo)
                                }
                            }
                            add("result", resultObject)
                        }
                        callback.success(result)
                    }

                    override fun onDownloadFailed(failedUrls: List<String>) {
                        callback.error(buildErrorJson(failedUrls, null))
                    }

                })
        }

        // Set after the downloader call returns, so later calls see this callback until it
        // resolves; if the downloader throws, the field keeps its previous value.
        runningCallback = callback
    }

    private fun buildErrorJson(failedUrls: List<String>, t: Throwable?): JsonElement {
        return JsonObject().apply {
            // Every failure, zip or batch, uses code 1101, and the throwable's string form is
            // appended to the message.
            addProperty("errorCode", 1101)
            addProperty("errorMessage", "文件下载失败$t")
            // The argument is only an initial capacity; every failed URL is added.
            add("failedUrls", JsonArray(1).apply {
                failedUrls.forEach {
                    add(it)
                }
            })
            SproutLog.e("GameFileDownloadJsBridge", "download error", t)
        }
    }

    data class FileDownloadParam(
        val zipUrl: String? = null,
        val zipCheckSum: String? = null,

        val urls: List<String>? = null,
        val urlsCheckSum: List<String>? = null,

        val forceReplace: Boolean
    ) : Validatable, SPKeepable {
        /**
         * False only when zipUrl is null and urls is null or empty; checksums and forceReplace are
         * not checked.
         */
        override fun isValidate(): Boolean {
            return if (zipUrl == null && (urls.isNullOrEmpty())) {
                false
            } else {
                true
            }
        }
    }
}
