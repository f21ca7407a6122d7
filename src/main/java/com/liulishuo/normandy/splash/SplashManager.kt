/*
 * Downloads and looks up the splash image for the cached user's organisation, choosing the pad or
 * phone URL with isTabletDevice. execute queues one download into splashDir. When that download
 * completes, it creates a marker folder whose name is the file name passed through
 * Md5FileNameGenerator. getSplashFile returns the image only when both the marker and the file
 * exist, so a file with no completed callback is not returned.
 */
package com.liulishuo.normandy.splash

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.utils.Md5FileNameGenerator
import com.liulishuo.sprout.utils.SproutLog
import java.io.File

object SplashManager {

    private val splashDir = File(SproutApplication.context?.filesDir, "NormandySplashImage")
    private const val TAG = "SplashManager"

    fun execute() {
        val user = UserManager.getCachedUser()
        val splashUrl = if (isTabletDevice()) {
            user?.orgInfo?.splashPadUrl
        } else {
            user?.orgInfo?.splashPhoneUrl
        }
        if (splashUrl == null) {
            SproutLog.debug(TAG, "splashUrl is empty")
            return
        }
        val fileTask = FileDownloader.getImpl().create(splashUrl)
            .setPath(splashDir.absolutePath, true)
            .setAutoRetryTimes(1)
        val tasksQueue = FileDownloadQueueSet(object : FileDownloadListener() {
            override fun started(task: BaseDownloadTask) {
            }

            // Errors are ignored and no marker is created, so getSplashFile keeps returning null
            // until a later execute succeeds.
            override fun error(task: BaseDownloadTask, e: Throwable?) {
            }

            override fun pending(
                task: BaseDownloadTask?,
                soFarBytes: Int,
                totalBytes: Int
            ) {
            }

            override fun progress(
                task: BaseDownloadTask?,
                soFarBytes: Int,
                totalBytes: Int
            ) {

            }

            override fun completed(task: BaseDownloadTask) {
                // marker folder checked by isSplashCached
                val folder =
                    File(splashDir.absolutePath, Md5FileNameGenerator.generate(task.filename))
                folder.mkdirs()
            }

            override fun warn(task: BaseDownloadTask?) {

            }

            override fun paused(
                task: BaseDownloadTask?,
                soFarBytes: Int,
                totalBytes: Int
            ) {
            }
        })
        tasksQueue.downloadSequentially().setAutoRetryTimes(1).disableCallbackProgressTimes().downloadTogether(fileTask).start()
    }

    fun getSplashFile(): File? {
        val systemUser = UserManager.getCachedUser()
        val splashUrl = if (isTabletDevice()) {
            systemUser?.orgInfo?.splashPadUrl
        } else {
            systemUser?.orgInfo?.splashPhoneUrl
        }
        return splashUrl?.let { resolveCachedFile(it) }
    }

    private fun resolveCachedFile(url: String): File? {
        var file: File? = null
        // Example: for a URL ending in /img/splash.png the name is splash.png, which is looked up
        // directly in splashDir.
        val splashName = url.split("/").last()
        val splashFile = File(splashDir.absolutePath, splashName)
        if (isSplashCached(url) && splashFile.exists()) {
            file = splashFile
        }
        return file
    }

    private fun isSplashCached(url: String): Boolean {
        val cachedSplashFileName = url.split("/").last()
        // Takes the same last segment as resolveCachedFile and maps it through
        // Md5FileNameGenerator to the marker folder that completed creates.
        val file = File(splashDir.absolutePath, Md5FileNameGenerator.generate(cachedSplashFileName))
        return file.exists()
    }
}
