/*
 * Exposes "downloadThemes" to JS. It downloads a theme zip through the injected IThemeDownload
 * into the directory returned by outputDir, or clears that directory when no url is given.
 * outputDir is a function and is evaluated again on each use. pendingCallback keeps the last
 * accepted call's callback, so a new call is refused while that one is unresolved. Progress,
 * completion and errors from the downloader are relayed to the JS callback, with errors wrapped as
 * JSON carrying code 1101.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.FileUtils
import com.liulishuo.sprout.utils.SproutLog
import java.io.File

class ThemeDownloadJsBridge constructor(
    private val outputDir: () -> String,
    private val downloader: IThemeDownload
) : BaseSproutJsBridge() {

    /**
     * Null until the first accepted call and replaced by each later one; while null, the busy
     * check lets the call through.
     */
    private var pendingCallback: Callback? = null

    data class ThemeDownloadAssetParam(
        val zipUrl: String? = null,
        val zipCheckSum: String? = null
    ) : Validatable, SPKeepable {
        /**
         * Only a non-null zipUrl is required, so an empty string passes validation and then takes
         * the directory-clearing branch.
         */
        override fun isValidate(): Boolean {
            return zipUrl != null
        }
    }

    @JsMethod("downloadThemes")
    fun downloadThemes(param: ThemeDownloadAssetParam, callback: Callback) {
        // reject while the previous download has not finished yet
        if (pendingCallback?.isResolved == false) {
            callback.fail(Error.create(1000, "正在执行中，不可重复调用", null))
            return
        }
        // A null or empty url clears the theme directory instead of downloading. Success is
        // sent once the directory is cleared.
        if (param.zipUrl.isNullOrEmpty()) {
            val dir = File(outputDir())
            if (dir.exists()) {
                FileUtils.deleteDirectory(File(outputDir()))
            }
            callback.successWithEmptyObject()
        } else {
            downloader.download(param.zipUrl,param.zipCheckSum, outputDir(), object :
                IThemeDownload.DownloadZipCallback {
                override fun onError(e: Throwable?) {
                    callback.error(createErrorJson(e))
                }

                override fun onComplete() {
                    callback.successWithEmptyObject()
                }

                // Sends, for example, {"fileSize":{"downloadedBytes":512,"totalBytes":2048}} for
                // 512 of 2048 bytes.
                override fun onProgress(downloadedBytes: Long, totalBytes: Long) {
                    val result = JsonObject()
                    val fileSize = JsonObject()
                    fileSize.addProperty("downloadedBytes", downloadedBytes)
                    fileSize.addProperty("totalBytes", totalBytes)
                    result.add("fileSize", fileSize)
                    callback.progress(result)
                }
            })
        }
        // Stored in both branches, so the next call's busy check reads this callback's isResolved
        // state.
        pendingCallback = callback
    }


    /**
     * Logs the throwable and builds {"errorCode":1101,"errorMessage":...}, where the message ends
     * with e's toString, or with "null" when e is null.
     */
    private fun createErrorJson(e: Throwable?): JsonElement {
        SproutLog.error("downloadThemes", "download error", e)
        return JsonObject().apply {
            addProperty("errorCode", 1101)
            addProperty("errorMessage", "文件下载失败$e")
        }
    }

}
