/*
 * Declares a theme download into an output directory with an optional checksum, reporting byte
 * progress, completion or an error.
 */
package com.liulishuo.sprout.jsbridge

interface IThemeDownload {
  interface DownloadZipCallback {
    fun onProgress(current: Long, total: Long)

    fun onComplete()

    fun onError(throwable: Throwable?)
  }

  fun download(
    url: String,
    checkSum: String?,
    outputDir: String,
    callback: DownloadZipCallback
  )
}
