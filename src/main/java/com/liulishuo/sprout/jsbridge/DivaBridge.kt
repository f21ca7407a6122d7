/*
 * Exposes getDivaConfig to JS, passing the box ids, page name, attributes and selector straight to
 * DMPManager.getRemoteResource. A success forwards the resource data, which may be null, to the JS
 * callback unchanged. An error is wrapped in an Error whose message holds the result code and
 * message.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.dmp.model.ErrorResult
import com.liulishuo.dmp.model.SuccessResult
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.dmp.DMPDataCallback
import com.liulishuo.sprout.dmp.DMPManager
import org.json.JSONArray
import org.json.JSONObject

class DivaBridge : BaseSproutJsBridge() {

    @JsMethod("getDivaConfig")
    fun getDivaConfig(params: DivaConfigParams, callback: Callback) {
        DMPManager.getRemoteResource(
            params.boxIds,
            params.pageName,
            params.attributes,
            params.selectorJson,
            object : DMPDataCallback {
                override fun onSuccess(data: DMPManager.DMPResourceData?, successResult: SuccessResult) {
                    // The data is nullable and is passed on as is, so JS may get a success with no
                    // payload.
                    callback.success(data)
                }

                override fun onError(errorResult: ErrorResult) {
                    // Only the code and message of the ErrorResult reach the JS side, inside the
                    // Error text.
                    callback.error(Error("errorResult ${errorResult.code} ${errorResult.msg}"))
                }
            })
    }

    /**
     * Parameters decoded from the JS call. Attributes and selector may be null and are forwarded
     * without checks.
     */
    data class DivaConfigParams(
        val boxIds: List<Int>,
        val pageName: String,
        val attributes: JSONArray?,
        val selectorJson: JSONObject?
    )
}
