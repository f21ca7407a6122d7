/*
 * Declares an asynchronous permission check: the caller passes the requested permission and an
 * Activity and receives a PermissionStatus through the callback.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity

interface ICheckPermission {

    interface CheckPermissionCallBack {
        /***
         * 权限检查回调
         */
        fun onPermissionResult(status: PermissionStatus)
    }

    /***
     * 检查权限
     */
    fun checkPermission(requestPermission: CheckPermissionParam, activity: Activity, callBack: CheckPermissionCallBack)
}
