/*
 * Holds a bridge request's path, method, optional JSON params and host, and counts as valid only
 * when both path and method are non-blank.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonElement
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable

data class RequestParam(var path: String, var method: String, var params: JsonElement?, var host: String?) : Validatable, SPKeepable {
    override fun isValidate(): Boolean {
        return path.isNotBlank() && method.isNotBlank()
    }
}
