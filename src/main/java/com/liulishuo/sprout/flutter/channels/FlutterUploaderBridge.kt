/*
 * Exposes two Flutter channel methods, upload_resource and convert, which pass the parsed params
 * to OssManager and answer the Flutter caller through the given FlutterMethodCallback. A success
 * wraps the returned url in a result data class, and a failure wraps the throwable in a
 * FlutterChannelError.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.oss.OssManager

@FlutterBridge(name = "com.liulishuo.hongyear.resource_upload")
class FlutterUploaderBridge : BaseFlutterBridge() {

    // region method
    @FlutterMethod(name = "upload_resource")
    fun upload(params: UploadParams, methodCallback: FlutterMethodCallback) {
        // params.file and params.uploadKey are passed through unchanged, and the call's outcome
        // arrives only later through the anonymous callback.
        OssManager.upload(params.file, params.uploadKey, object : OssManager.UploadCallback {
            override fun onSuccess(url: String) {
                methodCallback.onSuccess(UploadResult(url))
            }

            override fun onError(throwable: Throwable) {
                // Each method uses its own fixed code and message, so Flutter can tell an upload
                // failure (1512) from a convert failure (1513).
                methodCallback.onError(FlutterChannelError("1512", "upload error", throwable))
            }
        })
    }

    @FlutterMethod(name = "convert")
    fun convert(params: ConvertParams, methodCallback: FlutterMethodCallback) {
        OssManager.convert(params.url, object : OssManager.ConvertCallback {
            override fun onSuccess(url: String) {
                methodCallback.onSuccess(ConvertResult(url))
            }

            override fun onError(throwable: Throwable) {
                methodCallback.onError(FlutterChannelError("1513", "convert error", throwable))
            }
        })
    }
    // endregion

    // region data class
    data class UploadParams(val file: String, val uploadKey: String) : SPKeepable
    data class UploadResult(val url: String) : SPKeepable

    /**
     * Both convert classes hold one url: the url to convert and the url OssManager.convert
     * returns.
     */
    data class ConvertParams(val url: String) : SPKeepable
    data class ConvertResult(val url: String) : SPKeepable
    // endregion
}
