/*
 * Requests read and write storage together and reports one answer to the listener, tagged
 * REQUEST_STORAGE. The answer is granted only when every permission in the request is granted, and
 * denied otherwise.
 */
package com.liulishuo.sprout.utils

import android.Manifest
import android.app.Activity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/**
 * Asks for permissions through Dexter, which takes the system's answer in its own activity, so the
 * calling activity needs no onRequestPermissionsResult.
 */
object DexterPermissionHelper {

    /**
     * The code passed back to the listener so it can tell this request from others.
     */
    const val REQUEST_STORAGE = 1

    interface PermissionsCheckListener {
        fun onPermissionGranted(requestCode: Int)

        fun onPermissionDenied(requestCode: Int)
    }

    fun requestStoragePermissions(activity: Activity, listener: PermissionsCheckListener) {
        Dexter.withContext(activity)
            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // A partial grant, e.g. read but not write, counts as denied.
                    if (report.areAllPermissionsGranted()) listener.onPermissionGranted(REQUEST_STORAGE)
                    else listener.onPermissionDenied(REQUEST_STORAGE)
                }

                override fun onPermissionRationaleShouldBeShown(requests: MutableList<PermissionRequest>, token: PermissionToken) {
                    // No rationale is shown; the request just goes on to the system dialog.
                    token.continuePermissionRequest()
                }
            })
            .check()
    }
}
