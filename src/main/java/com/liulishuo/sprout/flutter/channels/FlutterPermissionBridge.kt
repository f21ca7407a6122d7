/*
 * Answers Flutter's permission queries for record, notification, camera and album access. onCall
 * turns the incoming integer into a Permission by ordinal, reads the current FlutterBoost activity
 * once, and hands the request flag and that activity to the matching checker. Each checker reports
 * back with a PermissionStatus, whose ordinal returns to Flutter wrapped in PermissionCallback.
 * The four checkers are created with the bridge and reused for every call.
 */
package com.liulishuo.sprout.flutter.channels

import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.jsbridge.CheckAlbumPermission
import com.liulishuo.sprout.jsbridge.CheckCameraPermission
import com.liulishuo.sprout.jsbridge.CheckNotificationPermission
import com.liulishuo.sprout.jsbridge.CheckPermissionParam
import com.liulishuo.sprout.jsbridge.CheckRecordPermission
import com.liulishuo.sprout.jsbridge.ICheckPermission
import com.liulishuo.sprout.jsbridge.PermissionStatus

@FlutterBridge(
    name = "com.liulishuo.sprout.permission"
)
class FlutterPermissionBridge : BaseFlutterBridge() {
  /**
   * One checker per Permission constant, kept for the bridge's lifetime so repeated calls share
   * the same instance.
   */
  private val recordChecker = CheckRecordPermission()
  private val notificationChecker = CheckNotificationPermission()
  private val cameraChecker = CheckCameraPermission()
  private val albumChecker = CheckAlbumPermission()

  /**
   * Flutter sends these by ordinal, Record 0, Notification 1, Camera 2 and Album 3, so the order
   * of the constants is part of what the channel expects.
   */
  enum class Permission : SPKeepable {
    Record,
    Notification,
    Camera,
    Album
  }

  /**
   * requestIfNotGranted defaults to true when the constructor is called without it, and is passed
   * unchanged into CheckPermissionParam.
   */
  data class PermissionCall(
      var permission: Int,
      var requestIfNotGranted: Boolean = true
  ) : SPKeepable

  /**
   * status holds PermissionStatus.ordinal, so the value Flutter reads depends on that enum's
   * constant order.
   */
  data class PermissionCallback(
      private var status: Int
  ) : SPKeepable

  @FlutterMethod(
      name = "call_permission_method"
  )
  fun onCall(
      permission: PermissionCall,
      callback: FlutterMethodCallback
  ) {
    val activity = FlutterBoost.instance().currentActivity()
    // An index outside 0 to 3 makes this lookup throw ArrayIndexOutOfBoundsException before any
    // checker runs, so no callback result is sent from here.
    when (Permission.values()[permission.permission]) {
      Permission.Record -> {
        recordChecker.checkPermission(
            CheckPermissionParam(
                permission.requestIfNotGranted
            ),
            activity,
            object : ICheckPermission.CheckPermissionCallBack {
              override fun onPermissionResult(status: PermissionStatus) {
                callback.onSuccess(
                    PermissionCallback(
                        status.ordinal
                    )
                )
              }
            }
        )
      }
      Permission.Notification -> {
        notificationChecker.checkPermission(
            CheckPermissionParam(
                permission.requestIfNotGranted
            ),
            activity,
            object : ICheckPermission.CheckPermissionCallBack {
              override fun onPermissionResult(status: PermissionStatus) {
                callback.onSuccess(
                    PermissionCallback(
                        status.ordinal
                    )
                )
              }
            }
        )
      }
      Permission.Camera -> {
        cameraChecker.checkPermission(
            CheckPermissionParam(
                permission.requestIfNotGranted
            ),
            activity,
            object : ICheckPermission.CheckPermissionCallBack {
              override fun onPermissionResult(status: PermissionStatus) {
                callback.onSuccess(
                    PermissionCallback(
                        status.ordinal
                    )
                )
              }
            }
        )
      }
      Permission.Album -> {
        albumChecker.checkPermission(
            CheckPermissionParam(
                permission.requestIfNotGranted
            ),
            activity,
            object : ICheckPermission.CheckPermissionCallBack {
              override fun onPermissionResult(status: PermissionStatus) {
                callback.onSuccess(
                    PermissionCallback(
                        status.ordinal
                    )
                )
              }
            }
        )
      }
    }
  }
}
