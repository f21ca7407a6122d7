/*
 * Declares downloading a named game zip, checked against an MD5, into an output directory, and a
 * check on whether that download is needed. Both report errors together with the failing URL. The
 * download also reports byte progress, unzip progress and completion.
 */
package com.liulishuo.sprout.jsbridge

interface IZipDownload {
  interface DownloadZipCallback {
    fun onProgress(current: Long, total: Long)

    /**
     * Unzip progress is reported as Int, separate from the Long byte counts in onProgress.
     */
    fun onUnzipProgress(unzippedCount: Int, totalCount: Int)

    fun onComplete()
    fun onError(failedUrl: String, error: Throwable?)
  }

  fun downloadZip(
    gameName: String,
    md5: String,
    url: String,
    outputDir: String,
    callback: DownloadZipCallback
  )

  interface CheckIfNeedDownloadCallback {
    fun onResult(needDownload: Boolean)
    fun onError(failedUrl: String, error: Throwable?)
  }

  fun checkIfNeedDownload(
    gameName: String,
    md5: String,
    url: String,
    outputDir: String,
    callback: CheckIfNeedDownloadCallback
  )

  /**
   * Base of every zip download failure below, open so callers can catch all of them through one
   * type.
   */
  open class ZipDownloadException(e: Throwable? = null) : Exception(e)
  class InvalidParamsException(e: Throwable? = null) : ZipDownloadException(e)
  class VerifyGameException(e: Throwable? = null) : ZipDownloadException(e)
  class UnzipFailedException(e: Throwable? = null) : ZipDownloadException(e)
  class AlreadyExistPatchProjectException(e: Throwable? = null) :
    ZipDownloadException(e)

  class AlreadyExistBundleProjectException(e: Throwable? = null) :
    ZipDownloadException(e)

}
