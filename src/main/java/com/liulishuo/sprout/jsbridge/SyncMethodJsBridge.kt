/*
 * Exposes a synchronous getFileMD5 call to scripts. It hands the requested file name to the
 * injected MethodRealization and returns that call's string result directly. The parameter reports
 * itself invalid when the file name is blank.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable

class SyncMethodJsBridge (private val method: MethodRealization) : BaseSproutJsBridge() {
    @JsMethod("getFileMD5")
    fun computeFileMd5(param: md5FileParam): String {
        return method.invokeMethod(param.fileName)
    }

    data class md5FileParam(
        val fileName: String
    ): Validatable, SPKeepable {
        override fun isValidate(): Boolean {
            return fileName.isNotBlank()
        }
    }
}
