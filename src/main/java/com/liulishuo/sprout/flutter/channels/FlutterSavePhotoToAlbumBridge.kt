/*
 * Saves an existing image file to the device album when Flutter asks. The method first checks the
 * path. It then asks for the external storage read and write permissions on the current
 * FlutterBoost activity and hands the file to PhotoHelper only in onAllGranted. The Flutter
 * callback is answered once on each path: a JSON string on success, 1518 for a bad path, or 1517
 * for a denied permission or a failed save.
 */
package com.liulishuo.sprout.flutter.channels

import android.Manifest
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.photoupload.PhotoHelper
import com.liulishuo.sprout.photoupload.SavePhotoCallback
import com.liulishuo.sprout.utils.PermissionHelper
import com.liulishuo.sprout.utils.SproutLog
import org.json.JSONObject
import java.io.File

@FlutterBridge(name = "com.liulishuo.sprout.image_saver")
class FlutterSavePhotoToAlbumBridge : BaseFlutterBridge() {

    /**
     * This code is passed to PermissionHelper with the request so that the permission result can
     * be matched to it.
     */
    private var STORAGE_PERMISSION_REQUEST_CODE = 10

    @FlutterMethod(name = "save")
    fun saveToAlbum(params: ParamsData, callback: FlutterMethodCallback) {
        SproutLog.d("saveToAlbum", "start")

        val filePath = params.filePath
        // A null path, an empty path or a path to a file that does not exist is rejected here,
        // before the user is asked for any permission.
        if (filePath == null || filePath.isEmpty() || !File(filePath).exists()) {
            callback.onError(FlutterChannelError("1518", "无效的图片路径", null))
        } else {
            // This throws if FlutterBoost has no current activity, because the permission request
            // needs one.
            val activity = FlutterBoost.instance().currentActivity()!!
            PermissionHelper.requestPermissions(activity, STORAGE_PERMISSION_REQUEST_CODE,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    object : PermissionHelper.CallBack {
                        override fun onAllGranted() {
                            PhotoHelper.savePhoto(activity, params.filePath,
                                    object : SavePhotoCallback {
                                        override fun onSuccess() {
                                            // The result is sent as a serialized string of the
                                            // form {"success":true}, not as a map.
                                            val json = JSONObject()
                                                    .put("success", true)
                                                    .toString()
                                            callback.onSuccess(json)
                                        }

                                        override fun onFailure() {
                                            callback.onError(FlutterChannelError("1517", "保存失败", null))
                                        }
                                    })
                        }

                        // Any denial returns code 1517, the same code as a failed save, so only
                        // the message tells Flutter which one happened.
                        override fun onDenied(permissions: Array<PermissionHelper.PermissionResult>) {
                            callback.onError(FlutterChannelError("1517", "获取权限失败", null))

                        }
                    })
        }
    }
}
