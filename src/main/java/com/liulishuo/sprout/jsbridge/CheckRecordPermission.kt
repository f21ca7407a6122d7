/*
 * Checks the RECORD_AUDIO permission and reports it through the callback. If it is already granted
 * the result is Grant, and if it is missing and the caller did not ask to request, the result is
 * Reject. Otherwise a tracking event is sent and the system request is made through
 * PermissionHelper. Full grant reports Grant, while a denial is tracked and handed to the record
 * denial dialog, which reports Ignore or finishes the activity.
 */
package com.liulishuo.sprout.jsbridge

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.PermissionHelper

class CheckRecordPermission : ICheckPermission {
    override fun checkPermission(
        param: CheckPermissionParam,
        activity: Activity,
        callback: ICheckPermission.CheckPermissionCallBack
    ) {
        val permission = Manifest.permission.RECORD_AUDIO
        if (ContextCompat.checkSelfPermission(
                        activity,
                        permission
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (param.requestIfNotGranted) {
                // This event is tracked only when the system prompt is about to be requested, not
                // when the permission is merely checked.
                UmsHelper.trackAction(
                        "show_microphone_permission",
                        mapOf("page_name" to "course", "category" to "home")
                )
                // 200 is the request code passed with this single-permission request.
                PermissionHelper.requestPermissions(activity, 200,
                        arrayOf(permission), object : PermissionHelper.CallBack {
                    override fun onAllGranted() {
                        UmsHelper.trackAction(
                                "click_ok_microphone_permission_system",
                                mapOf("page_name" to "course", "category" to "home")
                        )
                        callback.onPermissionResult(PermissionStatus.Grant)
                    }

                    override fun onDenied(permissions: Array<PermissionHelper.PermissionResult>) {
                        UmsHelper.trackAction(
                                "click_cancel_microphone_permission_system",
                                mapOf("page_name" to "course", "category" to "home")
                        )
                        // No status is sent here on denial. The dialog decides: giving up reports
                        // Ignore, while going to settings finishes the activity with no reply.
                        showRecordDeniedDialog(activity, callback)
                    }
                })
            } else {
                // The permission is missing and the caller did not ask to request it, so the
                // result is Reject without any UI.
                callback.onPermissionResult(PermissionStatus.Reject)
            }
        } else {
            callback.onPermissionResult(PermissionStatus.Grant)
        }
    }
}
