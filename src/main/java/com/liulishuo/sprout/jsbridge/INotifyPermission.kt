/*
 * Declares a notification permission request that needs an Activity and answers asynchronously:
 * onResult tells whether notifications are enabled, onError reports a failure, and
 * BizNotifyException is the provided error type.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity

interface INotifyPermission {


    /**
     * 弹出通知权限检查弹框的回调
     */
    interface BizNotificationPermissionCallBack {
        /**
         * 通知权限是否开启
         */

        fun onResult(enabled: Boolean)
        /**
         * 调用失败时的回调
         */
        fun onError(error: Throwable)
    }

    /**
     * 请求权限
     * @param param 权限检查所需的参数
     * @param callBack 回调
     */
    fun requestNotificationPermission(param: BizNotificationPermissionParam,activity: Activity,callBack: BizNotificationPermissionCallBack)

    class BizNotifyException(cause: Throwable? = null) : Exception(cause)
}
