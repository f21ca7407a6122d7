/*
 * Bridges two JS calls to a WxShare: a WeChat share and an image composite. wechatShare wraps the
 * share call in a Completable that is started on an io thread, and hands its outcome to a
 * ShareCallback on the main thread. compositeImage passes a ShareCallback straight to WxShare, so
 * its results arrive on whatever thread WxShare uses. ShareCallback turns each outcome into either
 * an empty success object or an error with a numeric code for the JS side.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WechatShareJsBridge(private val share: WxShare) : BaseSproutJsBridge() {

    companion object {
        const val SHARE_TAG = "WX_GAME_SHARE"
    }

    @JsMethod("wechatShare")
    fun wechatShare(param: WechatShareParam, callback: Callback) {
        SproutLog.i(SHARE_TAG, "on game call wechat share")
        // Wraps the JS callback so Rx results use the same error-code mapping as composite
        // results.
        val fallback = ShareCallback(callback)
        // An exception thrown by share.share inside this block is routed to the error consumer, so
        // it still reaches JS, as an unknown error unless it is a known share exception.
        Completable.create {
            share.share(param.scene, param.type, param.message, object : IWxShare.WxShareCallback {
                override fun onShareSuccess() {
                    it.onComplete()
                }

                override fun onShareError(error: Throwable) {
                    it.onError(error)
                }

                // Composite events are ignored here; only onShareSuccess or onShareError ends the
                // Completable.
                override fun onCompositeError(error: Throwable) {
                }

                override fun onCompositeSuccess() {
                }
            })
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                fallback.onShareSuccess()
            }, Consumer<Throwable> {
                fallback.onShareError(it)
            })
    }

    @JsMethod("compositeImage")
    fun compositeImage(param: CompositeImageParams, callback: Callback) {
        SproutLog.d("CompositeImageParams", param.graphInfo.toString())
        // No scheduler switch here: WxShare reports composite results directly through
        // ShareCallback.
        share.compositeImage(param.fileName, param.graphInfo, ShareCallback(callback))
    }

    data class WechatShareParam(
        val scene: Int,
        val type: Int,
        val message: JsonObject
    ) : Validatable, SPKeepable {
        /**
         * Only message is checked; scene and type pass unvalidated.
         */
        override fun isValidate(): Boolean {
            return !message.isJsonNull
        }
    }

    data class CompositeImageParams(
        val fileName: String,
        val graphInfo: JsonObject
    ) : Validatable, SPKeepable {
        override fun isValidate(): Boolean {
            return !graphInfo.isJsonNull
        }
    }

    /** Forwards share and composite results to the JS callback, mapping known failures to error codes. */
    class ShareCallback(private val callback: Callback) : IWxShare.WxShareCallback {

        override fun onCompositeSuccess() {
            this.callback.successWithEmptyObject()
        }

        override fun onCompositeError(error: Throwable) {
            // Known composite failures map to 3000 for a missing file, 3001 for a failed composite
            // and 1001 for bad params; anything else becomes an unknown error.
            val sproutError = when (error) {
                is IWxShare.FileNotExistException -> {
                    Error.create(3000, "Required file is not existed", null)
                }
                is IWxShare.CompositeFailedException -> {
                    Error.create(3001, "Composite failed", null)
                }
                is IWxShare.CompositeInvalidParamsException -> {
                    Error.create(1001, "Invalid params", null)
                }
                else -> {
                    Error.unknownError(error)
                }
            }
            this.callback.fail(sproutError)
        }

        override fun onShareSuccess() {
            this.callback.successWithEmptyObject()
        }

        override fun onShareError(error: Throwable) {
            // Share failures use 1001 for bad params, the same code as the composite path, plus
            // 2000 and 2001, so a WechatNoInstallException reaches JS as code 2000.
            val sproutError = when (error) {
                is IWxShare.InvalidParamsException -> {
                    Error.create(1001, "Invalid params ", null)
                }
                is IWxShare.WechatNoInstallException -> {
                    Error.create(2000, "Wechat not installed", null)
                }
                is IWxShare.WechatShareFiledException -> {
                    Error.create(2001, "Share to wechat failed with error", null)
                }
                else -> {
                    Error.unknownError(error)
                }
            }
            this.callback.fail(sproutError)
        }
    }
}
