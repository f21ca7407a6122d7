/*
 * Checks the camera permission for an activity and reports the result through the callback. If it
 * is already held, Grant is returned. If it is missing, it is either requested with request code
 * 300, when the param allows, or reported as Reject. A denied request passes control to
 * showCameraDeniedDialog, which then owns the callback.
 */
package com.liulishuo.sprout.jsbridge

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.liulishuo.sprout.utils.PermissionHelper

class CheckCameraPermission : ICheckPermission {
    override fun checkPermission(param: CheckPermissionParam, activity: Activity, callback: ICheckPermission.CheckPermissionCallBack) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (param.requestIfNotGranted) {
                PermissionHelper.requestPermissions(activity, 300, arrayOf(Manifest.permission.CAMERA), object : PermissionHelper.CallBack {
                    override fun onAllGranted() {
                        callback.onPermissionResult(PermissionStatus.Grant)
                    }

                    override fun onDenied(permissions: Array<PermissionHelper.PermissionResult>) {
                        showCameraDeniedDialog(activity, callback)
                    }
                })
            } else {
                callback.onPermissionResult(PermissionStatus.Reject)
            }
        } else {
            callback.onPermissionResult(PermissionStatus.Grant)
        }
    }
}
