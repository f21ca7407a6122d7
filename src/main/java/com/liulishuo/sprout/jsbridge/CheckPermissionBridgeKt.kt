/*
 * Builds the non-cancelable dialogs shown after storage, camera or record permission is denied.
 * Each dialog offers to open this app's system details settings or to give up. Going to settings
 * launches the settings screen and finishes the activity without calling the callback. Giving up
 * reports Ignore. The internal show functions are the entry points and delegate to the private
 * builders, and the JvmName annotation fixes the JVM class name of these top-level functions.
 */
@file:JvmName("CheckPermissionBridgeKt")

package com.liulishuo.sprout.jsbridge

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.liulishuo.sprout.R
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.showSafe

/**
 * The title is a literal string, while the message and button texts come from resources.
 */
private fun buildStorageDeniedDialog(activity: Activity, callback: ICheckPermission.CheckPermissionCallBack) {
    val dialog = AlertDialog.Builder(activity)
            .setTitle("无法打开本地文件")
            .setMessage(activity.getString(R.string.can_not_access_storage_hint))
            .setPositiveButton(activity.getString(R.string.go_for_setup),
                    DialogInterface.OnClickListener { di, i ->
                        val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.packageName)
                        )

                        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task. The
                        // assignment replaces any flags already on the intent.
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                        // The activity is finished right after settings is launched, and no
                        // PermissionStatus is reported on this path.
                        activity.finish()
                        di.dismiss()
                    })
            .setNegativeButton(activity.getString(R.string.give_up),
                    DialogInterface.OnClickListener { di, i ->
                        callback.onPermissionResult(PermissionStatus.Ignore)
                        // Ignore is sent before dismissing, so the caller learns that the user
                        // declined to go to settings.
                        di.dismiss()
                    })
            .setCancelable(false)
            .create()
    // Because setCancelable(false) blocks back presses and outside taps, the dialog closes only
    // through one of its two buttons.
    dialog.showSafe()
}

/**
 * Same flow as the storage dialog; only the title literal and the message resource differ.
 */
private fun buildCameraDeniedDialog(activity: Activity, callback: ICheckPermission.CheckPermissionCallBack) {
    val dialog = AlertDialog.Builder(activity)
            .setTitle("无法打开摄像头")
            .setMessage(activity.getString(R.string.can_not_video_hint))
            .setPositiveButton(activity.getString(R.string.go_for_setup),
                    DialogInterface.OnClickListener { di, i ->
                        val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.packageName)
                        )
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                        activity.finish()
                        di.dismiss()
                    })
            .setNegativeButton(activity.getString(R.string.give_up),
                    DialogInterface.OnClickListener { di, i ->
                        callback.onPermissionResult(PermissionStatus.Ignore)
                        di.dismiss()
                    })
            .setCancelable(false)
            .create()
    dialog.showSafe()
}

/**
 * Works like the other two dialogs, but its title comes from a resource and it also tracks the
 * press on the settings button.
 */
private fun buildRecordDeniedDialog(activity: Activity, callback: ICheckPermission.CheckPermissionCallBack) {
    val dialog = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.can_not_record))
            .setMessage(activity.getString(R.string.can_not_record_hint))
            .setPositiveButton(activity.getString(R.string.go_for_setup),
                    DialogInterface.OnClickListener { di, i ->
                        UmsHelper.trackAction(
                                "click_ok_microphone_permission",
                                mapOf("page_name" to "course", "category" to "home")
                        )
                        // The tracking event is sent before the settings intent is built and the
                        // activity is finished.
                        val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.packageName)
                        )
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                        activity.finish()
                        di.dismiss()
                    })
            .setNegativeButton(activity.getString(R.string.give_up),
                    DialogInterface.OnClickListener { di, i ->
                        callback.onPermissionResult(PermissionStatus.Ignore)
                        di.dismiss()
                    })
            .setCancelable(false)
            .create()
    dialog.showSafe()
}

/**
 * Called by checkers after a denial, for example CheckRecordPermission when the system request for
 * microphone access is denied.
 */
internal fun showStorageDeniedDialog(activity: Activity, callback: ICheckPermission.CheckPermissionCallBack) =
        buildStorageDeniedDialog(activity, callback)

/**
 * Exposes the camera denial dialog with the same button behaviour as the storage one.
 */
internal fun showCameraDeniedDialog(activity: Activity, callback: ICheckPermission.CheckPermissionCallBack) =
        buildCameraDeniedDialog(activity, callback)

/**
 * Exposes the record denial dialog, which also tracks the settings button press.
 */
internal fun showRecordDeniedDialog(activity: Activity, callback: ICheckPermission.CheckPermissionCallBack) =
        buildRecordDeniedDialog(activity, callback)
