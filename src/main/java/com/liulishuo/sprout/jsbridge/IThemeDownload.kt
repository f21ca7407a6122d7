package com.liulishuo.sprout.jsbridge

interface IThemeDownload {
  interface DownloadZipCallback {
    fun onProgress(current: Long, total: Long)

    fun onComplete()

    /**
     * throwable may be null, and no reason string is given.
     */
    fun onError(throwable: Throwable?)
  }

  fun downloadTheme(
    themeId: String,
    version: String?,
    url: String,
    callback: DownloadZipCallback
  )
}
