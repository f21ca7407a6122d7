/*
 * Defines a downloader whose download call returns a state object; every state forwards start and
 * cancel to the Downloader it wraps.
 */
package com.liulishuo.canary.domain

import java.io.File

/**
 * 下载
 */

abstract class TaskDownload {

    abstract fun download(url: String, filePath: String): DownloadState

    /**
     * The state classes are abstract, so concrete states come from subclasses. Only RUNNING
     * carries progress and only SUCCEEDED carries the file, while FAILED adds retry.
     */
    sealed class DownloadState(private val downloader: Downloader) : Downloader {

        override fun start() {
            downloader.start()
        }

        override fun cancel() {
            downloader.cancel()
        }

        internal abstract class EMPTY(downloader: Downloader) : DownloadState(downloader)
        internal abstract class RUNNING(val progress: Int, downloader: Downloader) : DownloadState(downloader)

        internal abstract class OVERDUE(downloader: Downloader) : DownloadState(downloader)
        internal abstract class SUCCEEDED(val file: File, downloader: Downloader) : DownloadState(downloader)

        internal abstract class FAILED(downloader: Downloader) : DownloadState(downloader) {
            abstract fun retry()
        }
        internal abstract class WAIT(downloader: Downloader) : DownloadState(downloader)

    }

    interface Downloader {
        fun start()
        fun cancel()
    }

}
