package com.liulishuo.sprout.utils

import android.Manifest
import android.app.Activity

/**
 * Asks for the storage permissions through PermissionHelper and tells the listener whether they were granted.
 */
object DexterPermissionHelper {

    const val REQUEST_STORAGE = 0x5701

    interface PermissionsCheckListener {
        fun onPermissionGranted(requestCode: Int)
        fun onPermissionDenied(requestCode: Int)
    }

    fun requestStoragePermissions(activity: Activity, listener: PermissionsCheckListener) {
        with(PermissionHelper) { activity.requestPermission(
            REQUEST_STORAGE,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            object : PermissionHelper.CallBack {
                override fun onAllGranted() = listener.onPermissionGranted(REQUEST_STORAGE)
                override fun onDenied(results: Array<PermissionHelper.PermissionResult>) =
                    listener.onPermissionDenied(REQUEST_STORAGE)
            }) }
    }
}
