/*
 * Declares WeChat image compositing and sharing. Each reports through one callback that has
 * separate success and error methods for sharing and for compositing. Every failure type extends
 * WechatShareException, so callers can catch the base class or branch on the subtype.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject

interface IWxShare {
  /**
   * Open so that the share and composite failures below can subclass it.
   */
  open class WechatShareException(e: Throwable? = null) : Exception(e)
  class WechatNoInstallException(e: Throwable? = null) :
    WechatShareException(e)

  class WechatShareFiledException(e: Throwable? = null) :
    WechatShareException(e)

  class InvalidParamsException(e: Throwable? = null) :
    WechatShareException(e)

  class FileNotExistException(e: Throwable? = null) :
    WechatShareException(e)

  class CompositeFailedException(e: Throwable? = null) :
    WechatShareException(e)

  class CompositeInvalidParamsException(e: Throwable? = null) :
    WechatShareException(e)

  interface WxShareCallback {
    fun onShareSuccess()
    fun onShareError(error: Throwable)
    fun onCompositeSuccess()
    fun onCompositeError(error: Throwable)
  }

  fun compositeImage(fileName: String, graphInfo: JsonObject, callback: WxShareCallback)

  fun share(channel: Int, type: Int, message: JsonObject, callback: WxShareCallback)

}
