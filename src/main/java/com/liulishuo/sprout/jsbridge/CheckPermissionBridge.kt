/*
 * Exposes three JS methods for record, camera and notification permission. Each hands the request,
 * with the bridge's activity, to one of the injected ICheckPermission checkers. A small wrapper
 * turns the checker's PermissionStatus into a JSON reply on the JS Callback. The checkers decide
 * the status and whether to show UI; the bridge only routes and serializes.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.utils.SproutLog

class CheckPermissionBridge(
    private val cameraChecker: ICheckPermission,
    private val recordChecker: ICheckPermission,
    private val notificationChecker: ICheckPermission,
    private var activity: Activity
) : BaseSproutJsBridge() {

    /**
     * Adapts the checker callback to the JS Callback, replying with {"status": ordinal}. Ordinals
     * follow the declaration order of PermissionStatus, so reordering that enum changes the
     * numbers the JS side gets.
     */
    class CheckPermissionCallBack(private val callback: Callback) : ICheckPermission.CheckPermissionCallBack {

        override fun onPermissionResult(status: PermissionStatus) {
            // the JS side receives the ordinal of the status
            callback.success(JsonObject().apply {
                addProperty("status", status.ordinal)
            })
            SproutLog.debug("CheckPermissionCallBack", "= ${status.ordinal}")
        }
    }

    @JsMethod("getRecordPermission")
    fun requestRecordPermission(param: CheckPermissionParam, callback: Callback) {
        SproutLog.debug("CheckPermissionCallBack", "getRecordPermission = ${param.requestIfNotGranted}")
        // A fresh wrapper is made per call, and the JS callback gets one reply for each time the
        // checker calls onPermissionResult.
        recordChecker.checkPermission(param, activity, CheckPermissionCallBack(callback))
    }

    @JsMethod("getCameraPermission")
    fun requestCameraPermission(param: CheckPermissionParam, callback: Callback) {
        SproutLog.debug("CheckPermissionCallBack", "getCameraPermission = ${param.requestIfNotGranted}")
        cameraChecker.checkPermission(param, activity, CheckPermissionCallBack(callback))
    }

    @JsMethod("getNotificationPermission")
    fun requestNotificationPermission(param: CheckPermissionParam, callback: Callback) {
        SproutLog.debug("CheckPermissionCallBack", "getNotificationPermission = ${param.requestIfNotGranted}")
        notificationChecker.checkPermission(param, activity, CheckPermissionCallBack(callback))
    }
}
