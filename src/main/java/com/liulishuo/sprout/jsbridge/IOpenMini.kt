/*
 * Declares opening a mini program by user name, path and integer type, with an asynchronous
 * callback. Failures are OpenMiniProgramException subclasses for a missing WeChat install, a
 * failed open or invalid parameters.
 */
package com.liulishuo.sprout.jsbridge

interface IOpenMini {

    interface OpenMiniProgramCallback {
        fun onError(error: Throwable)

        fun onOpened()
    }

    fun openMiniProgram(userName: String?, path: String?, type: Int, callback: OpenMiniProgramCallback)

    open class OpenMiniProgramException(cause: Throwable? = null) : Exception(cause)

    class WechatNoInstallException(cause: Throwable? = null) : OpenMiniProgramException(cause)

    class OpenMiniProgramFailedException(cause: Throwable? = null) : OpenMiniProgramException(cause)

    class InvalidParamsException(cause: Throwable? = null) : OpenMiniProgramException(cause)
}
