/*
 * Declares downloads of single files, zip archives and URL batches, each reporting through its own
 * callback; the single-file and zip calls return a BaseDownloadTask that may be null.
 * isDownloadCompleted answers synchronously whether a URL, with an optional md5, is already at
 * savePath. File callbacks carry the tag given to downloadFile, letting one callback serve several
 * downloads.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.filedownloader.BaseDownloadTask

interface IDownload {
    fun isDownloadCompleted(url: String, md5: String?, savePath: String): Boolean

    fun downloadFile(tag: String, url: String, md5: String?, savePath: String, callback: DownloadFileCallback): BaseDownloadTask?

    fun downloadZip(url: String, md5: String?, savePath: String, callback: DownloadZipCallback): BaseDownloadTask?

    fun downloadBatch(urls: List<String>, headers: Map<String, String>?, savePath: String, downloadBatchCallback: DownloadBatchCallback)

    interface DownloadBatchCallback {

        fun onBatchError(urls: List<String>, e: Throwable?)

        fun onBatchFinished(urls: List<String>)

        fun onComplete()
    }

    interface DownloadFileCallback {
        fun onFileError(tag: String, path: String, e: Throwable?)

        fun onFileComplete(tag: String, path: String)

        fun onFileProgress(fileProgress: Long, fileTotal: Long, tag: String)
    }

    interface DownloadZipCallback {
        fun onError(url: String, throwable: Throwable?)

        fun onComplete()

        fun onProgress(progress: Long, total: Long)
    }
}
