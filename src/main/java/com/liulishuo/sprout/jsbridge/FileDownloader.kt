/*
 * Downloads remote files for the bridge in two ways. downloadZip fetches one archive into the app
 * cache directory, checks its MD5 when one is given, unpacks it into outputDir and leaves a marker
 * so later calls can skip it. downloadBatch either clears or reuses files already in outputDir and
 * passes the remaining URLs to SimpleDownLoader. A CheckDownload instance collects each URL's
 * result and calls the batch callback after every result, so one batch can produce several
 * callbacks before it finishes. realDownload feeds a FileDownloadQueueSet into the same
 * CheckDownload bookkeeping.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.sprout.utils.Md5FileNameGenerator
import com.liulishuo.sprout.utils.Md5Util
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ZipHelper
import java.io.File

class FileDownloader(val context: Context) : IFileDownload {

    /**
     * Archives are written here rather than into outputDir, so outputDir only receives the
     * unpacked contents.
     */
    private val cacheDir = context.cacheDir
    override fun downloadZip(
        url: String,
        md5: String?,
        outputDir: String,
        forceDownload: Boolean,
        callback: IFileDownload.DownloadZipCallback,
    ) {
        // The name is computed from the URL alone. The same name is used for the cached archive
        // and for the marker in outputDir whose existence means the zip was already unpacked.
        val fileName = Md5FileNameGenerator.generate(url)
        val file = File(outputDir, fileName)
        SproutLog.i(
            "FileDownloader",
            "downloadZip " + file.absolutePath + "  " + forceDownload + "  " + file.exists(),
        )
        // If the marker exists and forceDownload is false, onComplete fires at once and no
        // progress is reported.
        if (file.exists() && !forceDownload) {
            callback.onComplete()
        } else {
            val tasksQueue = FileDownloadQueueSet(
                object : FileDownloadListener() {
                    override fun completed(task: BaseDownloadTask?) {
                        // With a non-empty md5, an archive that does not match is deleted and
                        // reported as an error before any unzip. A null or empty md5 skips the
                        // check.
                        if (!md5.isNullOrEmpty() && Md5Util.getFileMd5(File(task?.targetFilePath)) != md5) {
                            SproutLog.d("GameFileDownloadJsBridge", "md5 no match url =$url")
                            File(task?.targetFilePath).delete()
                            callback.onError(url, IllegalStateException("md5 no match"))
                            return
                        }

                        // After a successful unzip, the archive is deleted and mkdirs creates the
                        // marker directory, so the next call without forceDownload takes the early
                        // return.
                        if (ZipHelper.unZipFolder(task?.targetFilePath, outputDir)) {
                            File(task?.targetFilePath).delete()
                            file.mkdirs()
                            callback.onComplete()
                        } else {
                            // On unzip failure no marker is created, so a later call will not take
                            // the early return.
                            callback.onError(url, IllegalStateException("unZipFolder failed"))
                            SproutLog.d("GameFileDownloadJsBridge", "unZipFolder failed")
                        }
                    }

                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        // The listener supplies byte counts as Int, and they are widened to Long
                        // for the callback.
                        callback.onProgress(soFarBytes.toLong(), totalBytes.toLong())
                    }

                    override fun started(task: BaseDownloadTask) {
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        callback.onError(url, e)
                    }

                    override fun warn(task: BaseDownloadTask?) {
                    }
                },
            ).setAutoRetryTimes(1)

            // initial the list of tasks for the queue.
            val tasks = arrayOfNulls<BaseDownloadTask>(1)
            // The queue holds a single task, and both the queue and the task allow one automatic
            // retry.
            tasks[0] = com.liulishuo.filedownloader.FileDownloader.getImpl().create(url)
                .setPath(File(cacheDir, fileName).absolutePath)
                .setAutoRetryTimes(1)

            // start
            tasksQueue.downloadTogether(*tasks).start()
        }
    }

    /**
     * Tracks per-URL outcomes for one downloadBatch call. The cached-file pass and the
     * SimpleDownLoader callbacks share this instance.
     */
    inner class CheckDownload(
        private val urls: List<String>,
        private val callback: IFileDownload.DownloadBatchCallback,
    ) {
        // 已下载完成的文件（url -> File）
        val downloadedFiles: MutableMap<String, File> = mutableMapOf()

        // 下载失败的 URL 列表
        val failedUrls: MutableList<String> = mutableListOf()

        /**
         * Runs after every result and passes the live map or list, not a copy. For example, with 3
         * URLs, 1 cached, 1 failed and 1 pending, onFilesReady fires. When the last one also
         * fails, 1 + 2 equals 3 and onDownloadFailed fires.
         */
        fun notifyIfDone() {
            when {
                // A URL listed twice occupies one map key, so duplicates keep downloadedFiles.size
                // below urls.size.
                downloadedFiles.size == urls.size -> {
                    // 所有文件均下载成功
                    callback.onFilesDownloaded(downloadedFiles)
                }

                downloadedFiles.size + failedUrls.size == urls.size -> {
                    // 有失败，通知失败结构
                    callback.onDownloadFailed(failedUrls)
                }

                else -> {
                    // 部分完成
                    callback.onFilesReady(downloadedFiles)
                }
            }
        }

        fun onDownloaded(url: String, file: File) {
            downloadedFiles[url] = file
            notifyIfDone()
        }

        fun onFailed(url: String) {
            failedUrls.add(url)
            notifyIfDone()
        }
    }

    override fun downloadBatch(
        urls: List<String>,
        stash: Map<String, String>?,
        outputDir: String,
        forceDownload: Boolean,
        callback: IFileDownload.DownloadBatchCallback,
    ) {
        val downloader = CheckDownload(urls, callback)
        // The local name is the last path segment with the query removed, so a/b.png?v=2 becomes
        // b.png. Two URLs that end in the same segment share one file.
        val localCache = urls.map {
            val fileName = it.split("?")[0].split("/").last()
            val gg = Pair(File(outputDir, fileName), it)
            SproutLog.i("downloadBatch", gg.first.path + " " + gg.first.exists() + "  " + gg.second)
            gg
        }
        val downloadTasks =
            if (forceDownload) {
                // With forceDownload, every existing local file is deleted and every URL is
                // downloaded again.
                localCache.also { pairs ->
                    pairs.forEach {
                        if (it.first.exists()) {
                            it.first.delete()
                        }
                    }
                }
            } else {
                // Otherwise, each file already present is reported as downloaded immediately and
                // left out of the task list. Those reports may fire callbacks before any download
                // starts.
                localCache.filter {
                    if (it.first.exists()) {
                        downloader.onDownloaded(it.second, it.first)
                    }
                    !it.first.exists()
                }
            }.map { it.second }
        // Only the URLs kept above are handed over together with outputDir, and each result feeds
        // the shared CheckDownload.
        SimpleDownLoader(downloadTasks, outputDir).download(object : SimpleDownLoader.Callback {
            override fun onSuccess(url: String, file: File) {
                downloader.onDownloaded(url, file)
            }

            override fun onError(url: String) {
                downloader.onFailed(url)
            }
        })
    }

    /**
     * Downloads the tasks with one retry each. func decides, for every completed file, whether it
     * counts as downloaded or failed.
     */
    private fun realDownload(tasks: ArrayList<BaseDownloadTask>, download: CheckDownload, func: (File, String) -> Boolean) {
        FileDownloadQueueSet(
            object : FileDownloadListener() {
                override fun completed(task: BaseDownloadTask) {
                    val file = File(task.targetFilePath)
                    val url = task.url
                    // When func returns false, the URL is reported as failed even though the
                    // transfer finished.
                    if (func(file, url)) {
                        download.onDownloaded(url, File(task.targetFilePath))
                    } else {
                        download.onFailed(url)
                    }
                }

                override fun error(task: BaseDownloadTask, e: Throwable?) {
                    // Errors are logged and counted as failures, so the batch can still reach its
                    // final callback.
                    SproutLog.e("GameFileDownloadJsBridge", "game file download failed", e)
                    download.onFailed(task.url)
                }

                override fun started(task: BaseDownloadTask) {
                }

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                }

                override fun warn(task: BaseDownloadTask?) {

                }
            },
        ).downloadSequentially().setAutoRetryTimes(1).downloadTogether(tasks).start()
    }
}
