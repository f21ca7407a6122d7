/*
 * Gives DownloadTask a no-argument enqueue that starts it with a DownloadListener2 attached.
 */
package com.liulishuo.gray50.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2

fun DownloadTask.enqueue() {
  enqueue(object : DownloadListener2() {
    override fun taskStart(task: DownloadTask) {

    }

    override fun taskEnd(
      task: DownloadTask,
      cause: EndCause,
      realCause: Exception?
    ) {
      // Returns unless the task completed with a file, and nothing follows either check.
      if (cause != EndCause.COMPLETED) return
      task.file ?: return
    }
  })
}
