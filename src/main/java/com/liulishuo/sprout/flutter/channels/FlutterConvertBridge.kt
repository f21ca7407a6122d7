/*
 * Exposes OssManager's URL conversion on a Flutter channel. The convert method passes the incoming
 * url to OssManager and answers through the supplied callback instead of a return value, wrapping
 * either the converted url or the error.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.oss.OssManager

@FlutterBridge(name = "com.liulishuo.hongyear.url_convert")
class FlutterConvertBridge : BaseFlutterBridge() {

    data class ConvertParams(
        val url: String
    ) : SPKeepable

    data class ConvertResult(
        val url: String
    ) : SPKeepable

    @FlutterMethod(name = "convert")
    fun convert(params: ConvertParams, methodCallback: FlutterMethodCallback) {
        OssManager.convert(params.url, object : OssManager.ConvertCallback {
            override fun onSuccess(url: String) {
                methodCallback.onSuccess(ConvertResult(url))
            }

            override fun onError(throwable: Throwable) {
                // Failures reach Flutter as error code 1513, with the original throwable attached.
                methodCallback.onError(FlutterChannelError("1513", "convert error", throwable))
            }
        })
    }
}
