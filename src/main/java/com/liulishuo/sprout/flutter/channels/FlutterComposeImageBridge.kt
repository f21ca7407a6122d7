/*
 * Renders a picture from graph info sent by Flutter, saves it at a path Flutter gives and answers
 * with the saved path. The current activity's decor view backs a DynamicSharePicModel, and
 * GeneratePictureManager renders that model. The listener then reads the picture back from
 * model.picPath and saves it under the requested file's directory and name. Any exception inside
 * the listener is answered with error code "-2".
 */
package com.liulishuo.sprout.flutter.channels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.creatsharepic.BitmapUtil
import com.liulishuo.sprout.creatsharepic.DynamicSharePicModel
import com.liulishuo.sprout.creatsharepic.GeneratePictureManager
import com.liulishuo.sprout.jsbridge.GraphInfo
import com.liulishuo.sprout.utils.SproutLog
import java.io.File

@FlutterBridge(name = "com.liulishuo.sprout.compose_image")
internal class FlutterComposeImageBridge : BaseFlutterBridge() {
    @FlutterMethod(name = "call_compose_method")
    fun onCall(argument: Data, callback: FlutterMethodCallback) {
        val activity = FlutterBoost.instance().currentActivity()
        // Only the parent directory and the name of this path are used when saving.
        val file = File(argument.path)
        val contentView = (activity.window.decorView as ViewGroup)
        val model = DynamicSharePicModel(contentView)
        model.graphInfo = argument.graphInfo
        GeneratePictureManager.getInstance().submit(model, object : GeneratePictureManager.OnGenerateListener {
            override fun onResult(e: Throwable?, bitmap: Bitmap?) {
                try {
                    // The saved image is reread from model.picPath; the bitmap handed to the
                    // listener is only recycled.
                    val sharePicBitmap = BitmapFactory.decodeFile(model.picPath)//将本地文件所图片转为Bitmap
                    val path = BitmapUtil.saveBitmap(sharePicBitmap, File(file.parent), file.name)
                    // A null bitmap makes this throw, which lands in the catch and sends the
                    // error.
                    if (!bitmap!!.isRecycled) {
                        bitmap.recycle()
                    }
                    // A null path from saveBitmap also throws here and is reported through the
                    // catch.
                    callback.onSuccess(path!!)
                } catch (e: java.lang.Exception) {
                    callback.onError(
                        FlutterChannelError("-2", "compose image error", "compose image error!")
                    )
                    SproutLog.e("FlutterComposeImageBridge", "Composite Failed Exception", e)
                }
            }
        })
    }

    data class Data(val path: String, val graphInfo: GraphInfo) : SPKeepable
}
