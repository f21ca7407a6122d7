/*
 * Exposes getBizNotificationPermission to JS. It hands the parameters and the stored activity to
 * an INotifyPermission and wraps the bridge callback in an adapter.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.utils.SproutLog

class NotificationPermissionBridge(
    private val notifyPermission: INotifyPermission,
    private var activity: Activity
) : BaseSproutJsBridge() {
    @JsMethod("getBizNotificationPermission")
    fun getBizNotificationPermission(param: BizNotificationPermissionParam, callback: Callback) {
        SproutLog.d("NotificationPermissionBridge", "getBizNotificationPermission param= ${param.requestIfNotGranted}")
        notifyPermission.requestNotificationPermission(
            param,
            activity,
            BizNotifyPermissionCallBack(callback)
        )
    }

    /**
     * Adapts permission results to the bridge callback. A granted flag becomes {"hasGranted":
     * true|false}, and errors become bridge failures.
     */
    class BizNotifyPermissionCallBack(
        private val callback: Callback
    ) : INotifyPermission.BizNotificationPermissionCallBack {

        /**
         * BizNotifyException maps to code 1301 "Request failed", and any other throwable is
         * wrapped as an unknown error.
         */
        override fun onError(error: Throwable) {
            callback.fail(
                when (error) {
                    is INotifyPermission.BizNotifyException -> {
                        com.liulishuo.lingococos2dx.jsbridge.Error.create(
                            1301,
                            "Request failed",
                            null
                        )
                    }
                    else -> {
                        com.liulishuo.lingococos2dx.jsbridge.Error.unknownError(error)
                    }
                }
            )
        }

        /**
         * The result is logged after success has been sent, so the log line does not show when the
         * callback ran.
         */
        override fun onResult(granted: Boolean) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("hasGranted", granted)
            callback.success(jsonObject)
            SproutLog.d("NotificationPermissionBridge", "onBizNotifyResult = $granted")
        }
    }
}
