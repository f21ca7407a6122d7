/*
 * Checks both external-storage permissions for an activity and reports Grant or Reject through the
 * callback. Grant comes back at once only when both the write and the read permission are already
 * held. Otherwise, if the param asks for it, PermissionHelper requests both with request code 400.
 * Any denial hands control to showStorageDeniedDialog, which then takes over the callback.
 */
package com.liulishuo.sprout.jsbridge

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.liulishuo.sprout.utils.PermissionHelper

class CheckAlbumPermission : ICheckPermission {
    override fun checkPermission(param: CheckPermissionParam, activity: Activity, callback: ICheckPermission.CheckPermissionCallBack) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionResult(PermissionStatus.Grant)
        } else {
            if (param.requestIfNotGranted) {
                PermissionHelper.requestPermissions(activity, 400, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionHelper.CallBack {
                    override fun onAllGranted() {
                        callback.onPermissionResult(PermissionStatus.Grant)
                    }

                    override fun onDenied(permissions: Array<PermissionHelper.PermissionResult>) {
                        showStorageDeniedDialog(activity, callback)
                    }
                })
            } else {
                // Without requestIfNotGranted, a missing permission is reported as Reject and no
                // prompt is shown.
                callback.onPermissionResult(PermissionStatus.Reject)
            }
        }
    }
}
