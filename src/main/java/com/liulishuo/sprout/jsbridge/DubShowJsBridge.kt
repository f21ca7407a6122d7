/*
 * Exposes two JS-callable methods that forward dub-show requests to a HybridDubShow, passing the
 * directory supplier's current value and the stored context. HybridCallback adapts IHybrid results
 * to the JS Callback. A plain success sends an empty object, and a ready hybrid voice sends its
 * file name. Known IHybrid exceptions map to fixed error codes.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod

class DubShowJsBridge(
        private val dir: () -> String,
        private val hybrid: HybridDubShow,
        private var context: Context
) : BaseSproutJsBridge() {
    class HybridCallback(private val callback: Callback) : IHybrid.HybridCallback {
        override fun onSuccess() {
            callback.successWithEmptyObject()
        }

        override fun onHybridVoiceReady(fileName: String) {
            callback.success(JsonObject().apply {
                addProperty("fileName", fileName)
            })
        }

        /**
         * Codes: 1601 for a missing bgm or recording, 1201 for a missing video or replacement
         * audio track, 1701 when album writing is not authorized, 1702 when export to the album
         * fails; any other error goes through Error.unknownError.
         */
        override fun onError(error: Throwable) {
            callback.fail(
                    when (error) {
                        is IHybrid.BGMNotExistedException -> {
                            Error.create(1601, "bgm或录音文件不存在", null)
                        }
                        is IHybrid.VideoNotExistedException -> {
                            Error.create(1201, "视频文件或替换音轨不存在", null)
                        }
                        is IHybrid.AlbumWriteNotAuthorizedException -> {
                            Error.create(1701, "相册写入未授权", null)
                        }
                        is IHybrid.ExportToAlbumFailed -> {
                            Error.create(1702, "导出至相册失败", null)
                        }
                        else -> Error.unknownError(error)
                    }
            )
        }
    }

    @JsMethod("synthesizeDubShow")
    fun synthesizeDubShow(param: DubShowVoiceParam, callback: Callback) {
        // dir() is evaluated on each call, so the directory can change between calls.
        hybrid.generateHybridVoice(dir(), param.dubs, param.bgm, param.activityId, context, HybridCallback(callback))
    }

    @JsMethod("exportDubShow")
    fun exportDubShow(param: ExportDubShowParam, callback: Callback) {
        hybrid.exportDubShow(
                dir(),
                param.video,
                param.synthesizedAudio,
                param.exportFileName,
                context,
                HybridCallback(callback))
    }
}
