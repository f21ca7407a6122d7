/*
 * Renders a URL as a QR code image file for the Flutter create call and returns the file's path.
 * The target path is the current FlutterBoost activity's cache directory path string, followed by
 * the current millisecond time and .jpg. A null or non-positive size uses QRCodeUtil's default
 * dimensions. Any other size produces a square of size by size.
 */
package com.liulishuo.sprout.flutter.channels

import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.qrcode.QRCodeUtil
import com.liulishuo.sprout.utils.SproutLog
import java.io.IOException

@FlutterBridge(name = "com.liulishuo.sprout.qrcode")
class FlutterGenerateQrcodeBridge : BaseFlutterBridge() {

    @FlutterMethod(name ="create")
    @Throws(IOException::class)
    fun generateQrcode(parameter: Parameter, callback: FlutterMethodCallback){
        SproutLog.debug("FlutterGenerateQrcodeBridge", "create")
        val activity = FlutterBoost.instance().currentActivity()
        val cacheDir = activity.cacheDir
        val time = System.currentTimeMillis().toString()
        val target = cacheDir.absolutePath + time + ".jpg"
        val file: String?
        val size = parameter.size
        if (size == null || size <= 0) {
            file = QRCodeUtil.generateQRCodeFile(parameter.url, activity, target)
        } else {
            file = QRCodeUtil.generateQRCodeFile(parameter.url, activity, target, size, size)
        }

        when {
            // A null or empty path from QRCodeUtil is reported as error 1520.
            file.isNullOrEmpty() -> {
                callback.onError(FlutterChannelError("1520", "生成失败", null))
            }
            else -> {
                callback.onSuccess(QrcodeResult(file))
            }
        }
    }

    data class Parameter(val url: String, val size:Int?): SPKeepable
    data class QrcodeResult(val path: String): SPKeepable
}
