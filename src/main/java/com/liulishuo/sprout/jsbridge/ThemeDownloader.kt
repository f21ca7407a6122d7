/*
 * Downloads a theme zip with FileDownloader into the app cache, checks its MD5 when a checksum is
 * given, and unpacks it into outputDir, reporting through DownloadZipCallback. After a successful
 * unzip, a marker directory named from the url's hash is created inside outputDir. A later call
 * for the same url then completes at once. Because outputDir is wiped before each unzip, any
 * earlier url's marker is removed, so only the most recently unpacked url is remembered.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.sprout.utils.FileUtils
import com.liulishuo.sprout.utils.Md5FileNameGenerator
import com.liulishuo.sprout.utils.Md5Util
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ZipHelper
import java.io.File

class ThemeDownloader constructor(val context: Context) : IThemeDownload {
    private val cacheDir = context.cacheDir

    override fun download(
        url: String,
        checkSum: String?,
        outputDir: String,
        callback: IThemeDownload.DownloadZipCallback
    ) {
        // marks that the zip of this url was already downloaded and unpacked
        val markFile = File(outputDir, Md5FileNameGenerator.generate(url))
        // No marker means this url's zip is not currently unpacked here, so it is fetched.
        if (!markFile.exists()) {
            val fqList = FileDownloadQueueSet(object : FileDownloadListener() {
                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    callback.onError(e)
                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    // Byte counts arrive as Int and are widened to Long for the callback.
                    callback.onProgress(soFarBytes.toLong(), totalBytes.toLong())
                }

                // Paused, pending, started and warn events are ignored and send nothing to the
                // callback.
                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun started(task: BaseDownloadTask) {
                }

                override fun warn(task: BaseDownloadTask?) {
                }

                override fun completed(task: BaseDownloadTask?) {
                    // The check is skipped when checkSum is null or empty. A mismatch deletes the
                    // downloaded zip and leaves outputDir untouched.
                    if (!checkSum.isNullOrEmpty() && Md5Util.getFileMd5(File(task?.targetFilePath)) != checkSum) {
                        File(task?.targetFilePath).delete()
                        SproutLog.debug("downloadThemes", "md5 no match url =$url")
                        return callback.onError(IllegalStateException("md5 no match"))
                    }
                    // Clearing first removes old theme files and any marker. If the unzip then
                    // fails, no marker exists, so the next call downloads again.
                    FileUtils.deleteDirectory(File(outputDir))
                    if (ZipHelper.unZipFolder(task?.targetFilePath, outputDir)) {
                        File(task?.targetFilePath).delete()
                        // The marker is created as an empty directory, not a file.
                        markFile.mkdirs()
                        callback.onComplete()
                    } else {
                        callback.onError(IllegalStateException("unZipFolder failed"))
                        SproutLog.debug("downloadThemes", "unZipFolder failed")
                    }
                }
            })
                .setAutoRetryTimes(1)

            // A single task downloads to cacheDir, in a file named by the same url hash that names
            // the marker.
            val list = arrayOf<BaseDownloadTask>(FileDownloader.getImpl().create(url).setPath(File(cacheDir, Md5FileNameGenerator.generate(url)).absolutePath).setAutoRetryTimes(1))
            fqList.downloadTogether(*list).start()
        } else {
            // The url is already unpacked, so completion is reported with no progress events.
            callback.onComplete()
        }
    }
}
