/*
 * Downloads assets with the FileDownloader library and reports progress, success and failure to
 * IDownload callbacks. A single zip or file download is skipped when a marker directory already
 * exists in the output directory. That marker is named by Md5FileNameGenerator over the url joined
 * with its md5, or with nothing when md5 is null. It is created only after the download passes its
 * md5 check and, for zips, unpacks. Zips are fetched into the app cache dir and unzipped into the
 * output dir, and later calls recheck the size of each file listed in the verify table. Batch
 * downloads run one after another in one queue, and the listener keeps the tallies of finished and
 * failed urls.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.sprout.utils.Md5FileNameGenerator
import com.liulishuo.sprout.utils.Md5Util
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ZipHelper
import com.liulishuo.sprout.utils.getVerifyFilePath
import com.liulishuo.sprout.utils.readVerifyTable
import java.io.File

class Downloader(val context: Context) : IDownload {
    /**
     * Zip archives land here and are deleted once they unzip successfully.
     */
    private val cacheDir = context.cacheDir

    // A directory named after the hash of url and md5 marks a finished download.
    override fun isDownloadCompleted(url: String, md5: String?, outputDir: String): Boolean {
        // Unlike downloadZip, this does not reread the verify table, so a marker whose extracted
        // files were later changed still counts as complete.
        return File(outputDir, Md5FileNameGenerator.generate("$url${md5
                ?: ""}")).exists()
    }

    override fun downloadZip(url: String, md5: String?, outputDir: String, callback: IDownload.DownloadZipCallback): BaseDownloadTask? {
        val markFile = File(outputDir, Md5FileNameGenerator.generate("$url${md5 ?: ""}"))
        SproutLog.d("downloadCourseAsset", "downloadZip: outputDir $outputDir $url $md5")
        // Decides whether to skip the download: false when there is no marker, true when the
        // marker exists but no verify table can be read, otherwise true only if each listed entry
        // exists with exactly its recorded length.
        var hasMarkFile = true
        if (!markFile.exists()) {
            SproutLog.d("downloadCourseAsset", "$url markFile not exist")
            hasMarkFile = false
        } else {
            SproutLog.d("downloadCourseAsset", "$url markFile exist")
            val downloadFiles = readVerifyTable(getVerifyFilePath(url, outputDir))
            if (downloadFiles == null) {
                SproutLog.d("downloadCourseAsset", "$url verifyFile not exist")
                hasMarkFile = true
            } else {
                SproutLog.d("downloadCourseAsset", "$url verifyFile exist")
                // With `all`, checking stops at the first bad entry, so only that entry is logged;
                // for example, an entry recorded as 100 bytes but found at 90 bytes makes this
                // false and forces a re-download. An empty table passes.
                hasMarkFile = downloadFiles.all {
                    val verifyFile = File(outputDir, it.name)
                    val result = verifyFile.exists() && verifyFile.length() == it.size
                    if (!result) {
                        SproutLog.d("downloadCourseAsset", "$url verifyFile $verifyFile exist = ${verifyFile.exists()} size = ${verifyFile.length()}")
                    }
                    result
                }
                if (hasMarkFile) {
                    SproutLog.d("downloadCourseAsset", "$url verifyFile pass")
                }
            }
        }
        // A stale marker is left in place here; the download simply runs again, and mkdirs later
        // is harmless on an existing directory.
        if (!hasMarkFile) {
            val queueSet = FileDownloadQueueSet(object : FileDownloadListener() {
                override fun started(task: BaseDownloadTask) {

                }

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    callback.onProgress(soFarBytes.toLong(), totalBytes.toLong())
                }

                override fun completed(task: BaseDownloadTask?) {
                    // The check is skipped when md5 is null or empty; on a mismatch the archive is
                    // deleted and no marker is made, so the next call downloads again.
                    if (!md5.isNullOrEmpty() && Md5Util.getFileMd5(File(task?.targetFilePath)) != md5) {
                        File(task?.targetFilePath).delete()
                        SproutLog.d("downloadCourseAsset", "md5 no match url =$url")
                        callback.onError(url, IllegalStateException("md5 no match"))
                        return
                    }
                    val targetFilePath = task?.targetFilePath
                    // The same verify path that the skip check reads is passed to the unzip step.
                    if (ZipHelper.unZipFolder(targetFilePath, outputDir, getVerifyFilePath(url, outputDir))) {
                        File(task?.targetFilePath).delete()
                        // The marker is created only after a successful unzip, so a failed unzip
                        // is retried on the next call.
                        markFile.mkdirs()
                        callback.onComplete()
                    } else {
                        callback.onError(url, IllegalStateException("unZipFolder failed"))
                        SproutLog.d("downloadCourseAsset", "unZipFolder failed")
                    }

                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    callback.onError(url, e)
                }

                override fun warn(task: BaseDownloadTask?) {

                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

            })

            // Passing true makes the cache path a directory, so the library picks the file name;
            // the task and the queue each allow one automatic retry.
            val headDownloadTask = FileDownloader.getImpl().create(url).setPath(cacheDir.absolutePath, true).setAutoRetryTimes(1)
            queueSet.setAutoRetryTimes(1)
                    .downloadTogether(headDownloadTask)
                    .start()
            // The task is returned so the caller can control it; null means nothing was started
            // and onComplete has already run synchronously.
            return headDownloadTask
        } else {
            callback.onComplete()
        }
        return null
    }

    override fun downloadFile(uuid: String, url: String, md5: String?, outputDir: String, callback: IDownload.DownloadFileCallback): BaseDownloadTask? {
        // This only checks that the marker exists; unlike downloadZip, there is no verify table
        // here.
        val markFile = File(outputDir, Md5FileNameGenerator.generate("$url${md5 ?: ""}"))
        SproutLog.d("downloadFile", "downloadFile: outputDir $outputDir, url = $url, md5 = $md5")

        if (!markFile.exists()) {
            val queueSet = FileDownloadQueueSet(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun started(task: BaseDownloadTask) {
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun warn(task: BaseDownloadTask?) {
                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    callback.onFileProgress(soFarBytes.toLong(), totalBytes.toLong(), uuid)
                }

                override fun completed(task: BaseDownloadTask?) {
                    if (!md5.isNullOrEmpty() && Md5Util.getFileMd5(File(task?.targetFilePath)) != md5) {
                        File(task?.targetFilePath).delete()
                        SproutLog.d("downloadFile", "md5 no match url =$url")
                        callback.onFileError(url, uuid, IllegalStateException("md5 no match"))
                        return
                    }
                    SproutLog.d("downloadFile", "file download complete, filePath = ${task?.targetFilePath}")
                    markFile.mkdirs()
                    // The uuid is passed through every callback so the caller can match results to
                    // requests; completion is reported only when the task and its path are
                    // non-null.
                    task?.let { it -> it.targetFilePath?.let { callback.onFileComplete(uuid, it) } }
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    callback.onFileError(url, uuid, e)
                }


            })

            // The target is outputDir plus the last url segment; for example, url
            // ".../audio/b.mp3" saves to outputDir/b.mp3.
            val headDownloadTask = FileDownloader.getImpl().create(url).setPath(outputDir + "/" + url.split("/").last()).setAutoRetryTimes(1)
            queueSet.setAutoRetryTimes(1)
                    .downloadTogether(headDownloadTask)
                    .start()
            return headDownloadTask
        } else {
            // The path is built the same way as the download target, so the caller gets the path
            // an earlier download would have written.
            val filePath = outputDir + "/" + url.split("/").last()
            SproutLog.d("downloadFile", "downloadFile: file has exist, path = $filePath")
            callback.onFileComplete(uuid, filePath)
            return null
        }
    }

    /**
     * There is no marker check and no task is returned; each url is downloaded every time.
     */
    override fun downloadBatch(urls: List<String>, md5Map: Map<String, String>?, outputDir: String, callback: IDownload.DownloadBatchCallback) {
        val queueSet = FileDownloadQueueSet(object : FileDownloadListener() {
            // These lists live in the listener, so each downloadBatch call keeps its own tally.
            private val completedUrls = arrayListOf<String>()
            private val failedUrls = arrayListOf<String>()

            override fun started(task: BaseDownloadTask) {

            }

            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

            }

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

            }

            override fun completed(task: BaseDownloadTask) {
                // A file fails when an md5 map is present and non-empty and the file's hash
                // differs from the map entry for its url.
                if (md5Map != null && !md5Map.isEmpty() && Md5Util.getFileMd5(File(task.targetFilePath)) != md5Map[task.url]) {
                    SproutLog.d("downloadCourseAsset", "md5 no match url =${task.url}")
                    failedUrls.add(task.url)
                    // The batch ends when completed plus failed equals urls.size; for example,
                    // with 3 urls, 2 successes and 1 failure, onBatchError fires once at the last
                    // event with that one url.
                    if (completedUrls.size + failedUrls.size == urls.size) {
                        callback.onBatchError(failedUrls, null)
                    }
                    return
                }
                completedUrls.add(task.url)
                // onComplete fires only when every url succeeded; each success before the last one
                // reports the running completed list through onBatchFinished.
                if (completedUrls.size == urls.size) {
                    callback.onComplete()
                } else {
                    if (completedUrls.size + failedUrls.size == urls.size) {
                        callback.onBatchError(failedUrls, null)
                    } else {
                        callback.onBatchFinished(completedUrls)
                    }
                }
            }

            override fun error(task: BaseDownloadTask, e: Throwable?) {
                failedUrls.add(task.url)
                if (completedUrls.size + failedUrls.size == urls.size) {
                    // Only the exception of the task that closes the batch is passed on.
                    callback.onBatchError(failedUrls, e)
                }
            }

            override fun warn(task: BaseDownloadTask?) {

            }

        })

        val taskBatch = arrayListOf<BaseDownloadTask>()
        urls.forEach {
            // outputDir is treated as a directory, so the library names each file.
            val headDownloadTask = FileDownloader.getImpl().create(it).setPath(outputDir, true).setAutoRetryTimes(1)
            taskBatch.add(headDownloadTask)
        }
        // Tasks run one at a time, so the listener's lists are updated one event at a time.
        queueSet.downloadSequentially()
                .setAutoRetryTimes(1)
                .downloadTogether(taskBatch)
                .start()

    }
}
