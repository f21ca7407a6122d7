/*
 * Requests runtime permissions and reports the outcome to a callback kept per request code.
 * requestPermissions stores the callback, asks only for permissions not yet granted, and calls
 * onAllGranted at once if none are left. The activity must pass its system result to
 * onRequestPermissionsResult, which takes the callback out of the map and reports all granted or
 * the denied ones.
 */
package com.liulishuo.sprout.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 权限申请帮助类
 */
object PermissionHelper {

  /**
   * isNotAsk is true when shouldShowRequestPermissionRationale returns false after a denial, the
   * state of a permission denied with "don't ask again".
   */
  data class PermissionResult(val permission: String, val isNotAsk: Boolean)

  interface CallBack {
    fun onAllGranted()
    fun onDenied(results: Array<PermissionResult>)
  }

  private val callBacks = SparseArray<CallBack>()

  fun requestPermissions(activity: Activity, requestCode: Int, permissions: Array<String>, callBack: CallBack) {
    // SparseArray replaces the value for an existing key, so a second request with the same code
    // drops the first callback.
    callBacks.append(requestCode, callBack)

    val request = ArrayList<String>()

    for (permission in permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        request.add(permission)
      }
    }

    if (request.size == 0) {
      callBacks.remove(requestCode)
      callBack.onAllGranted()
      return
    }

    ActivityCompat.requestPermissions(activity, request.toTypedArray(), requestCode)
  }

  fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Unit {
    val callBack = callBacks.get(requestCode)
    callBacks.remove(requestCode)
    if (callBack == null) return

    // An empty result, which Android sends when the request is interrupted, calls neither method;
    // the callback is already removed.
    if (grantResults.isNotEmpty()) {
      val request = ArrayList<String>()
      for (i in grantResults.indices) {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          request.add(permissions[i])
        }
      }

      if (request.size == 0) {
        callBack.onAllGranted()
        return
      }

      val results = request.map { permission ->
        PermissionResult(permission, !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
      }

      callBack.onDenied(results.toTypedArray())
    }
  }
}
