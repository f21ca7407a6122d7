/*
 * Wraps one okdownload DownloadTask per instance and reports its progress as TaskDownload states.
 * On the first download call the task is built and checked for completion. Later calls with the
 * same url and file name map its StatusUtil status to a state. A different url or file name
 * replaces the task. Every returned state wraps an InnerDownloader around the task, and some
 * states turn start or cancel into no-ops.
 */
package com.liulishuo.gray50.download

import com.liulishuo.canary.domain.TaskDownload
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil

class OKTaskDownload(private val path: String) : TaskDownload() {
  /**
   * start goes through the no-argument enqueue extension in this package, which attaches its own
   * listener.
   */
  class InnerDownloader(private val task: DownloadTask) : TaskDownload.Downloader {
    override fun start() {
      task.enqueue()
    }

    override fun cancel() {
      task.cancel()
    }
  }

  /**
   * Task kept from the previous call, compared by url and filename on the next one.
   */
  private var currentTask: DownloadTask? = null

  override fun download(inputUrl: String, fileName: String): DownloadState {
    val cacheTask = currentTask
    if (cacheTask == null) {
      currentTask = buildTask(inputUrl, fileName)
      // A freshly built task can already count as completed for StatusUtil, so the first call may
      // return SUCCEEDED with start disabled.
      if (StatusUtil.isCompleted(currentTask!!)) {
        return object : DownloadState.SUCCEEDED(currentTask?.file!!, InnerDownloader(currentTask!!)) {
          override fun start() {}
        }
      } else {
        // The task is built but not started; the caller starts it, and cancel does nothing here.
        return object : DownloadState.EMPTY(InnerDownloader(currentTask!!)) {
          override fun cancel() {}
        }
      }
    } else {
      val isSameUrl = currentTask?.url.equals(inputUrl)
      val isSameFileName = currentTask?.filename.equals(fileName)
      if (isSameUrl && isSameFileName) {
        val task = cacheTask ?: buildTask(inputUrl, fileName)
        if (currentTask == null) {
          //缓存为null
          currentTask = task
          return object : DownloadState.EMPTY(InnerDownloader(task)) {
            override fun cancel() {}
          }
        }
        //有状态
        val status = StatusUtil.getStatus(task)
        val downloader = InnerDownloader(task)
        // A null or UNKNOWN status gives FAILED, whose retry cancels and re-enqueues the same
        // task.
        if (status == null) {
          //未知
          return object : DownloadState.FAILED(downloader) {
            override fun retry() {
              cancel()
              task.enqueue()
            }
          }
        }
        return when (status) {
          StatusUtil.Status.UNKNOWN -> object : DownloadState.FAILED(downloader) {
            override fun retry() {
              cancel()
              task.enqueue()
            }
          }
          StatusUtil.Status.PENDING, StatusUtil.Status.IDLE -> object : DownloadState.WAIT(downloader) {}
          // Progress is always reported as 0, and start is disabled while the task runs.
          StatusUtil.Status.RUNNING -> object : DownloadState.RUNNING(0, downloader) {
            override fun start() {}
          }
          // COMPLETED with no file is reported as FAILED.
          StatusUtil.Status.COMPLETED -> if (task.file != null) {
            return object : DownloadState.SUCCEEDED(task.file!!, downloader) {
              override fun start() {}
            }
          } else {
            object : DownloadState.FAILED(downloader) {
              override fun retry() {
                cancel()
                task.enqueue()
              }
            }
          }
        }
      } else {
        // The new task replaces the old one, and the caller is told the earlier request is
        // OVERDUE.
        currentTask = buildTask(inputUrl, fileName)
        return object : DownloadState.OVERDUE(InnerDownloader(currentTask!!)) {}
      }
    }
  }

  /**
   * setPassIfAlreadyCompleted(false) makes an enqueue download again even if the file is already
   * complete.
   */
  private fun buildTask(url: String, fileName: String): DownloadTask {
    return DownloadTask.Builder(
      url,
      path,
      fileName
    ).setPassIfAlreadyCompleted(false).build()
  }
}
