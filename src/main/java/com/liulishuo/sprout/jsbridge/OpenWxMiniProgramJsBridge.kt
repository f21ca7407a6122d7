/*
 * Exposes gotoWxMiniProgram to JS. Its userName, path and type parameters go to OpenMiniProgram as
 * the id, path and program type.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.SPKeepable

/**
 * 打开微信小程序
 */

class OpenWxMiniProgramJsBridge(private val openMiniProgram: OpenMiniProgram) :
    BaseSproutJsBridge() {

    @JsMethod("gotoWxMiniProgram")
    fun gotoWxMiniProgram(param: GotoWxMiniProgramParam, callback: Callback) {
        // The outcome comes back through the OpenMineProgram adapter. Opening reports an empty
        // success object, and each known exception maps to a fixed bridge error code.
        openMiniProgram.openMiniProgram(
            param.userName,
            param.path,
            param.type,
            OpenMineProgram(callback)
        )
    }

    data class GotoWxMiniProgramParam(
        val userName: String?,
        val path: String?,
        val type: Int
    ) : SPKeepable

    /**
     * Converts the open result into bridge success or failure for the JS side.
     */
    class OpenMineProgram(private val callback: Callback) :
        IOpenMini.OpenMiniProgramCallback {
        override fun onOpened() {
            callback.successWithEmptyObject()
        }

        override fun onError(error: Throwable) {
            // Invalid params map to 1001, WeChat missing to 2000 and launch failure to 2002.
            // Anything else becomes an unknown error.
            val sproutError = when (error) {
                is IOpenMini.InvalidParamsException -> com.liulishuo.lingococos2dx.jsbridge.Error.create(
                    1001,
                    "Invalid params",
                    null
                )
                is IOpenMini.WechatNoInstallException -> com.liulishuo.lingococos2dx.jsbridge.Error.create(
                    2000,
                    "Wechat not installed",
                    null
                )
                is IOpenMini.OpenMiniProgramFailedException -> com.liulishuo.lingococos2dx.jsbridge.Error.create(
                    2002,
                    "Go to wechat mini program failed",
                    null
                )
                else -> com.liulishuo.lingococos2dx.jsbridge.Error.unknownError(error)
            }
            callback.fail(sproutError)
        }
    }
}
