/*
 * Decides whether a named game zip must be fetched, and fetches, verifies and unpacks it into a
 * subfolder of the given output directory, reporting through the IZipDownload callbacks. Both
 * public methods share the same preparation: they keep the subfolder inside the output directory,
 * and they name a mark entry inside it and a cache download directory after Md5FileNameGenerator
 * applied to the url. An existing mark counts as proof of a finished unpack. Content already
 * unpacked under filesDir/game/patch or shipped in the star-gate assets changes whether a download
 * is judged needed. downloadZip runs FileDownloader, checks the MD5, unzips with ZipHelper and
 * creates the mark only after that.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.sprout.utils.AssetsUtil
import com.liulishuo.sprout.utils.Md5FileNameGenerator
import com.liulishuo.sprout.utils.Md5Util
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ZipHelper
import java.io.File

class ZipDownloader(val context: Context): IZipDownload {


    /**
     * Parent of the per-url download directories; it is the app cache directory, so the system may
     * clear it.
     */
    private val cacheDir: File = context.cacheDir

    /**
     * True only if target resolves, after canonicalisation of "..", "." and symlinks, to a path
     * strictly below baseDir. The separator is appended so that base "/data/out" does not match
     * "/data/outer". For base "/data/out" and name "../x", the target becomes "/data/x" and the
     * check fails. An empty name also fails, because the target then equals the base itself.
     */
    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return target.canonicalPath.startsWith(prefix)
    }

    private fun isPatchExtracted(name: String): Boolean{
        // A patch counts as unpacked when its project.manifest sits in filesDir/game/patch/<name>.
        val gameFile = File(context.filesDir, "game/patch")
        val manifestExists = File(gameFile, "$name/project.manifest").exists()
        return manifestExists
    }

    private fun isBundleExtracted(name:String): Boolean {
        // The "star-gate" bundle is the assets folder itself, and every other name is looked for
        // as a subfolder of it; both are recognised by their project.manifest.
        return if(("star-gate" == name) ) {
            AssetsUtil.hasAsset(context, "star-gate", "project.manifest" )
        } else {
            AssetsUtil.hasAsset(context, "star-gate/$name", "project.manifest")
        }
    }

    override fun checkIfNeedDownload(
        name: String,
        md5: String,
        url: String,
        outputDir: String,
        callback: IZipDownload.CheckIfNeedDownloadCallback,
    ) {
        // The check against outputDir runs before mkdirs, so no directory is created outside it.
        val outputSubDir = File(outputDir, "/$name")
        if (!isInsideDir(File(outputDir), outputSubDir)) {
            callback.onError(
                url,
                IZipDownload.InvalidParamsException()
            )
            return
        }
        if (!outputSubDir.exists()) {
            outputSubDir.mkdirs()
        }
        // The mark lives inside the subfolder, so deleting the subfolder before a new download
        // also clears it.
        val markFile = File(outputSubDir, Md5FileNameGenerator.generate(url))
        // The cache entry for the url is created as a directory; the downloader is later given it
        // as a directory path, and its listing shows whether anything was downloaded there.
        val zipFile = File(cacheDir.absolutePath, Md5FileNameGenerator.generate(url)).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        if (name.isEmpty() || md5.isEmpty() || url.isEmpty()) {
            callback.onError(
                url,
                IZipDownload.InvalidParamsException()
            )
        }
        // A true result means a download is needed. Without a mark, content already present from a
        // patch or the assets asks for a download only when the cache directory for this url holds
        // files; with neither present, a download is always needed. A mark means the unpack
        // finished, so the result is false.
        if (!markFile.exists()) {
            if(isPatchExtracted(name)) {
                // patch 解压过了，需要判断download路径是否有内容
                val zipDirList = zipFile.list()
                callback.onResult(zipDirList.isNotEmpty())
            } else if(isBundleExtracted(name)) {
                // 发现 assets 里已经有该 bundle/patch 解压的文件夹，需要判断download路径是否有内容
                val zipDirList = zipFile.list()
                callback.onResult(zipDirList.isNotEmpty())
            } else {
                callback.onResult(true)
            }
        } else {
            callback.onResult(false)
        }
    }

    override fun downloadZip(
        name: String,
        md5: String,
        url: String,
        outputDir: String,
        callback: IZipDownload.DownloadZipCallback,
    ) {

        // Same preparation as checkIfNeedDownload, so both methods agree on the mark and cache
        // paths for a given name and url.
        val outputSubDir = File(outputDir, "/$name")
        if (!isInsideDir(File(outputDir), outputSubDir)) {
            callback.onError(
                url,
                IZipDownload.InvalidParamsException()
            )
            return
        }
        if (!outputSubDir.exists()) {
            outputSubDir.mkdirs()
        }
        val markFile = File(outputSubDir, Md5FileNameGenerator.generate(url))
        SproutLog.info(
            TAG,
            "downloadZip ${markFile.absolutePath}  ${markFile.exists()}"
        )
        val zipFile = File(cacheDir.absolutePath, Md5FileNameGenerator.generate(url)).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        if (name.isEmpty() || md5.isEmpty() || url.isEmpty()) {
            callback.onError(
                url,
                IZipDownload.InvalidParamsException()
            )
        }

        // Declared locally so the listener closes over url, md5, the paths and callback. Clearing
        // outputSubDir first removes the mark and any half-unpacked files, so a failed run leaves
        // no mark behind.
        fun startDownload() {
            outputSubDir.deleteRecursively()
            val queueSet = FileDownloadQueueSet(
                object : FileDownloadListener() {
                    override fun warn(task: BaseDownloadTask?) {}

                    override fun started(task: BaseDownloadTask) {}

                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                    // The library reports byte counts as Int, and they are widened to Long for the
                    // callback.
                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        callback.onProgress(
                            soFarBytes.toLong(),
                            totalBytes.toLong()
                        )
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        callback.onError(url,e)
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        // A download whose MD5 differs from the expected one is deleted, reported
                        // as VerifyGameException and never unpacked.
                        if (Md5Util.getFileMd5(File(task?.targetFilePath)) != md5) {
                            SproutLog.debug(
                                TAG,
                                "md5 no match url =$url"
                            )
                            File(task?.targetFilePath).delete()
                            callback.onError(
                                url,
                                IZipDownload.VerifyGameException()
                            )
                        } else {
                            try {
                                // Remembers the last reported percentage so that repeated values
                                // from ZipHelper are forwarded once; for example, 5, 5, 6 yields
                                // callbacks for 5 and 6 only.
                                var lastProgress = 0
                                // The (0, 0) call marks the unpack as started before ZipHelper
                                // reports anything; onStart then switches to a 0..100 scale.
                                callback.onUnzipProgress(0, 0)
                                ZipHelper.unzip(task?.targetFilePath, outputSubDir.absolutePath, object :
                                    ZipHelper.ProgressListener {
                                    override fun onStart() {
                                        callback.onUnzipProgress(0, 100)
                                        SproutLog.debug(
                                            TAG,
                                            "unZipFile onStart"
                                        )
                                    }

                                    override fun onProgress(i: Int) {
                                        if (lastProgress != i) {
                                            SproutLog.debug(
                                                TAG,
                                                "unZipFile onProgress $i"
                                            )
                                            lastProgress = i
                                            callback.onUnzipProgress(i, 100)
                                        }
                                    }

                                    override fun onError(e: Exception?) {
                                        SproutLog.debug(
                                            TAG,
                                            "unZipFile onError ${e ?: ""}"
                                        )
                                        callback.onError(
                                            url,
                                            IZipDownload.UnzipFailedException()
                                        )
                                    }

                                    override fun onCompleted() {
                                        SproutLog.debug(
                                            TAG,
                                            "download and unZipFile success"
                                        )
                                        // Creating the mark only after a successful unpack is what
                                        // later makes checkIfNeedDownload answer false and
                                        // downloadZip complete at once. The mark is made as a
                                        // directory, which exists() accepts.
                                        markFile.mkdirs()
                                        callback.onComplete()
                                    }
                                })
                            } catch (e: Exception) {
                                callback.onError(
                                    url,
                                    IZipDownload.UnzipFailedException()
                                )
                            }
                        }
                    }
                })
            // Resets the caller's progress display before the first progress event arrives.
            callback.onProgress(0, 0)

            // The queue and the single task each get one automatic retry. setPath with true makes
            // zipFile the directory the download is written into.
            queueSet.setAutoRetryTimes(1)
                .downloadTogether(
                    FileDownloader.getImpl().create(url).setPath(zipFile.absolutePath, true).setAutoRetryTimes(1)
                )
                .start()
        }

        // Mirrors checkIfNeedDownload. Where that method would answer false for patch or asset
        // content with an empty cache directory, this one reports
        // AlreadyExistPatchProjectException or AlreadyExistBundleProjectException instead of
        // downloading.
        if (!markFile.exists()) {
            if(isPatchExtracted(name)) {
                // patch 解压过了，需要判断download路径是否有内容
                val zipDirList = zipFile.list()
                if(zipDirList.isNotEmpty()) {
                    startDownload()
                } else {
                    callback.onError(
                        url,
                        IZipDownload.AlreadyExistPatchProjectException()
                    )
                }
            } else if(isBundleExtracted(name)) {
                // 发现 assets 里已经有该 bundle/patch 解压的文件夹，需要判断download路径是否有内容
                val zipDirList = zipFile.list()
                if(zipDirList.isNotEmpty()) {
                    startDownload()
                } else {
                    callback.onError(
                        url,
                        IZipDownload.AlreadyExistBundleProjectException()
                    )
                }
            } else {
                // 下载以及解压
                startDownload()
            }
        } else {
            // An existing mark means the zip was already unpacked, so completion is reported
            // without touching the network.
            callback.onComplete()
        }
    }

    companion object {
        const val TAG = "GameZipDownloadJsBridge"
    }
}
