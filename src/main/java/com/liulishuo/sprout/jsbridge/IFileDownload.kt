package com.liulishuo.sprout.jsbridge

import java.io.File

/**
 * Unlike IDownload, this interface returns no task handle, so callers cannot cancel a download
 * through it.
 */
open interface IFileDownload {

    /***
     * 使用该方法下载 Zip 文件，该方法会在下载后，自动解压至 targetDir 目录下
     * @param url，下载地址
     * @param checksum，下载源的 md5 校验码
     * @param targetDir，zip 文件解压的目标目录
     * @param onlyDownload，是否只下载，不解压不校验
     * @param callback，下载回调
     */
    fun downloadZip(
            url: String,
            checksum: String?,
            targetDir: String,
            onlyDownload: Boolean,
            callback: DownloadZipCallback
    )

    /***
     * 该方法批量下载文件，下载后的文件会存储到 targetDir 目录下
     * headers，请求服务器时，需要指定的请求头
     */
    fun downloadBatch(
            files: List<String>,
            headers: Map<String, String>?,
            targetDir: String,
            forceToReplace: Boolean,
            callback: DownloadBatchCallback
    )

    /**
     * Progress uses Long sizes, and onError names the url that failed.
     */
    interface DownloadZipCallback {

        fun onProgress(downloaded: Long, total: Long)

        fun onComplete()

        fun onError(url: String, error: Throwable?)
    }

    /**
     * Successes arrive as maps from a String key to the saved File; failures arrive only as url
     * strings.
     */
    interface DownloadBatchCallback {

        /***
         * 文件下载完成时回调
         */
        fun onFilesDownloaded(files: Map<String, File>)

        fun onFilesReady(files: Map<String, File>)

        /***
         * 下载失败文件的 url
         */
        fun onDownloadFailed(failedUrls: List<String>)
    }

}
