package com.liulishuo.sprout.jsbridge

interface IZipDownload {
  interface DownloadZipCallback {
    fun onProgress(current: Long, total: Long)

    /**
     * File-level progress is reported as Int, separate from the Long values in onProgress.
     */
    fun onFileProgress(fileProgress: Int, totalFileProgress: Int)

    fun onComplete()
    fun onFailure(reason: String, throwable: Throwable?)
  }

  fun downloadZip(
    gameId: String,
    unzipTo: String,
    saveTo: String,
    url: String,
    callback: DownloadZipCallback
  )

  interface CheckIfNeedDownloadCallback {
    fun onResult(needDownload: Boolean)
    fun onFailure(reason: String, throwable: Throwable?)
  }

  fun checkIfNeedDownload(
    gameId: String,
    checkPath: String,
    version: String,
    md5: String,
    callback: CheckIfNeedDownloadCallback
  )

  /**
   * Open base so download, verify and unzip failures can be caught through one type; the cause is
   * optional.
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
