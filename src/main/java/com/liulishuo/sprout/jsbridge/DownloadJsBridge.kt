/*
 * Exposes a JS-callable downloadCourseAsset that saves course assets into the directory returned
 * by outputDir, either as one zip or as a batch of URLs. Progress, success and errors are
 * forwarded to the JS callback. runningCallback keeps the last accepted callback, and a new call
 * is rejected with error 1000 while that callback is still unresolved. Zip mode is used whenever
 * zipUrl is present; otherwise urls are required and their checksums are paired by index. Errors
 * from both modes share the JSON shape built by createErrorResult.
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

class DownloadJsBridge(
    private val outputDir: () -> String,
    private val downloader: IDownload
) : BaseSproutJsBridge() {
    // 交互协议,当前 JsBridge 不能重入
    private var runningCallback: Callback? = null

    @JsMethod("downloadCourseAsset")
    fun downloadCourseAsset(
        param: DownloadCourseAssetParam,
        callback: Callback
    ) {
        SproutLog.d("downloadCourseAsset", "download start zip url = ${param.zipUrl}")

        val lastCallback: Callback? = runningCallback

        // A missing or already resolved previous callback lets the call proceed; an unresolved one
        // makes this call fail immediately.
        if (lastCallback != null && !lastCallback.isResolved) {
            callback.fail(
                Error.create(
                    1000,
                    "正在执行中，不可重复调用",
                    null
                )
            )
            return
        }

        val zipUrl = param.zipUrl
        // 优先使用 zip 模式下载
        if (zipUrl != null) {
            // outputDir is evaluated on every call, so the target directory can differ between
            // calls.
            downloader.downloadZip(zipUrl, param.zipCheckSum, outputDir(), object : IDownload.DownloadZipCallback {
                override fun onComplete() {
                    callback.successWithEmptyObject()
                    SproutLog.d("downloadCourseAsset", "download success zip url = $zipUrl")
                }

                override fun onProgress(downloaded: Long, total: Long) {
                    val result = JsonObject()
                    val info = JsonObject().apply {
                        addProperty("downloadedBytes", downloaded)
                        addProperty("totoalBytes", total)
                        addProperty("totalBytes", total)
                    }
                    // Progress payload shape: {"fileSize": {"downloadedBytes", "totoalBytes",
                    // "totalBytes"}}, where both total keys carry the same value.
                    result.add("fileSize", info)
                    callback.progress(result)
                }

                override fun onError(failedUrl: String, e: Throwable?) {
                    callback.error(createErrorResult(listOf(failedUrl), e))
                }
            })
        } else {
            // 兜底批量下载
            val urls = param.urls ?: throw IllegalStateException("downloadCourseAsset param is not valid")

            // Pairs urls[i] with urlsCheckSum[i]. For example, urls [a, b] and sums [x, y] give
            // {a: x, b: y}. A length mismatch or a null or empty checksum list leaves the map
            // empty, and for duplicate URLs the later checksum wins.
            val checkSumUrlsMap = mutableMapOf<String, String>()
            val urlsCheckSum = param.urlsCheckSum
            if (urls.isNotEmpty() && urlsCheckSum != null && urlsCheckSum.isNotEmpty() && urls.size == urlsCheckSum.size) {
                for (i in 0..urls.lastIndex) {
                    checkSumUrlsMap[urls[i]] = urlsCheckSum[i]
                }
            }

            downloader.downloadBatch(
                urls,
                checkSumUrlsMap,
                outputDir(),
                object : IDownload.DownloadBatchCallback {
                    override fun onComplete() {
                        callback.successWithEmptyObject()
                        SproutLog.d("downloadCourseAsset", "download success batch")
                    }

                    // Each progress event lists the URLs that have finished so far under
                    // "succeededUrls".
                    override fun onBatchFinished(completedUrls: List<String>) {
                        val result = JsonObject()
                        val array = JsonArray()
                        completedUrls.forEach { s: String ->
                            array.add(s)
                        }
                        result.add("succeededUrls", array)
                        callback.progress(result)
                    }

                    override fun onBatchError(failedUrls: List<String>, e: Throwable?) {
                        callback.error(createErrorResult(failedUrls, e))
                    }
                }
            )
        }

        // Skipped when the missing-urls exception is thrown, so runningCallback then keeps the
        // previous callback.
        runningCallback = callback
    }

    /**
     * Builds {errorCode: 1101, errorMessage, failedUrls}. The throwable's string form is appended
     * to the message, which gives "null" when e is null.
     */
    private fun createErrorResult(failedUrls: List<String>, e: Throwable?): JsonElement {
        val result = JsonObject()
        result.addProperty("errorCode", 1101)
        result.addProperty("errorMessage", "文件下载失败$e")
        // The constructor argument is only an initial capacity; the array still grows to hold
        // every failed URL.
        val array = JsonArray(1)
        failedUrls.forEach { s: String ->
            array.add(s)
            SproutLog.d("downloadCourseAsset", "download error url = $s")
        }
        result.add("failedUrls", array)
        SproutLog.e("downloadCourseAsset", "download error", e)
        return result
    }

    data class DownloadCourseAssetParam(
        val resourceGroupId: String? = null,
        val zipUrl: String? = null,
        val zipCheckSum: String? = null,
        val urls: List<String>? = null,
        val urlsCheckSum: List<String>? = null
    ) : Validatable, SPKeepable{
        override fun isValidate(): Boolean {
            // && binds tighter than ||, so the param is valid with a zipUrl, or with a non-null,
            // non-empty urls list.
            return zipUrl != null || urls != null && urls.isNotEmpty()
        }
    }
}
