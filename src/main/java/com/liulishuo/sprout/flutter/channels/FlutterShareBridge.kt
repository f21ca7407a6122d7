/*
 * Bridges two Flutter channel methods to WeChat: sharing content, and opening a mini program. For
 * sharing, onCall maps the Flutter scene and type integers to a share channel and a ShareType. It
 * does the share work on the IO dispatcher, then answers the callback from the main dispatcher
 * with the result or a coded error. Each share helper wraps the callback-based ShareHelper API in
 * suspendCoroutine. Each one returns NotInstall before any share call when WeChat is missing or
 * the timeline is unsupported. ShareHelper.initShareManager is called in the same IO block before
 * every share.
 */
package com.liulishuo.sprout.flutter.channels

import android.content.Context
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.share.LingoShare
import com.liulishuo.share.util.ShareListener
import com.liulishuo.share.wechat.WechatMiniProgramManager
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.wxapi.ShareChannel
import com.liulishuo.sprout.wxapi.ShareHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@FlutterBridge(name = "com.liulishuo.sprout.wechat_share")
class FlutterShareBridge : BaseFlutterBridge() {

    companion object {
        /**
         * Tag used by every SproutLog call in the share listeners.
         */
        const val TAG = "FlutterShareBridge"

        // 错误码：尚未安装微信无法分享
        const val NOT_INSTALLED_ERROR_CODE = "1512"

        // 异常情况的错误码
        const val DEFAULT_ERROR_CODE = "-1"
    }

    /**
     * Outcome each share helper resumes with. NotInstall comes only from the install pre-check,
     * and a user cancel is reported as Success.
     */
    enum class ShareResult {
        Success,
        Failed,
        NotInstall
    }

    /**
     * scene 为 0 时分享给好友，其他 scene 都归类到 PL_CIRCLE
     */
    @FlutterMethod(name = "call_share_method")
    fun onCall(argument: Data, callback: FlutterMethodCallback) {
        // The application of the current FlutterBoost activity is the Context for the install
        // checks and the share manager setup.
        val app = FlutterBoost.instance().currentActivity().application
        // Scene 0 goes to friends; 1 and any other value, such as 5 or -1, goes to the circle.
        val shareChannel =
                when (argument.scene) {
                    0 -> ShareChannel.PL_FRIENDS
                    1 -> ShareChannel.PL_CIRCLE
                    else -> ShareChannel.PL_CIRCLE
                }
        // argument.type indexes ShareType in declaration order. An out-of-range value throws
        // ArrayIndexOutOfBoundsException here, before the coroutine starts.
        val shareType = ShareType.values()[argument.type]

        // Runs on Main so that the callback is answered on the main thread. onCall itself returns
        // before the share finishes.
        GlobalScope.launch(Dispatchers.Main) {
            // The IO block suspends until a share listener resumes its continuation, and yields
            // that ShareResult.
            val result = withContext(Dispatchers.IO) {

                // Called with the chosen channel before the share call, so that the share targets
                // friends or circle.
                ShareHelper.initShareManager(app, shareChannel)

                when (shareType) {
                    ShareType.text -> throw NotImplementedError()
                    ShareType.image -> {
                        shareImage(app, argument.message.imagePath)
                    }
                    ShareType.video -> throw NotImplementedError()
                    ShareType.music -> throw NotImplementedError()
                    ShareType.webPage -> {
                        shareWebPage(
                                app,
                                argument.message.title,
                                argument.message.description,
                                argument.message.webPageUrl,
                                argument.message.thumbnailPath
                        )
                    }
                    ShareType.miniProgram -> {
                        shareMiniProgram(
                                app,
                                argument.message.miniProgramId,
                                argument.message.miniProgramPath,
                                when (argument.message.miniProgramType) {
                                    0 -> 0
                                    1 -> 1
                                    else -> 2
                                },
                                argument.message.title,
                                argument.message.description,
                                argument.message.thumbnailPath,
                                argument.message.webPageUrl
                        )
                    }
                }
            }

            // Success goes to onSuccess with the enum value, NotInstall is sent with code 1512,
            // and Failed with code -1.
            when (result) {
                ShareResult.Success -> callback.onSuccess(result)
                ShareResult.NotInstall -> {
                    callback.onError(
                            FlutterChannelError(
                                    NOT_INSTALLED_ERROR_CODE,
                                    "尚未安装微信无法分享",
                                    "尚未安装微信无法分享"
                            )
                    )
                }
                else -> {
                    callback.onError(FlutterChannelError("-1", "share error!", "share error!"))
                }
            }
        }
    }

    /**
     * One flat payload for all share types, and each type reads only its own fields. For example,
     * image reads only imagePath, while web page reads title, description, webPageUrl and
     * thumbnailPath.
     */
    data class ShareData(
            val imagePath: String,
            val title: String,
            val description: String,
            val webPageUrl: String,
            val thumbnailPath: String,
            val videoUrl: String,
            val audioUrl: String,
            val miniProgramId: String,
            val miniProgramPath: String,
            /**
             * miniProgramType:小程序的類型，0:正式版，1:测试版，2:体验版
             */
            val miniProgramType: Int
    ) : SPKeepable

    /**
     * Argument of call_share_method. scene picks the channel, type indexes ShareType and message
     * carries the content.
     */
    data class Data(
            val scene: Int,
            val type: Int,
            val message: ShareData
    ) : SPKeepable

    /**
     * Suspends until the ShareListener reports an outcome. It checks timeline support even when
     * the scene is friends.
     */
    suspend fun shareImage(context: Context, imagePath: String): ShareResult {
        return suspendCoroutine<ShareResult> { cont ->
            if (!ShareHelper.isWechatInstalled(context) || !ShareHelper.isTimelineSupported(context)) {
                cont.resume(ShareResult.NotInstall)
                // Leaves the lambda without starting a share, so the continuation is resumed
                // exactly once.
                return@suspendCoroutine
            }
            // The second argument is passed as an empty string.
            ShareHelper.shareImage(
                                    imagePath,
                                    "",
                                    object : ShareListener {
                        override fun onStart(p0: Int) {
                            SproutLog.d(TAG, "onSendShare")
                        }

                        override fun onSuccess(p0: Int) {
                            SproutLog.d(TAG, "onShareSuccess")
                            cont.resume(ShareResult.Success)
                        }

                        override fun onCancel(p0: Int) {
                            SproutLog.d(TAG, "onShareCancel")
                            // A cancel resumes with Success, so Flutter cannot tell a cancel from
                            // a completed share.
                            cont.resume(ShareResult.Success)
                        }

                        override fun onFailure(p0: Int, exception: Exception) {
                            SproutLog.e(TAG, "onShareError", exception)
                            cont.resume(ShareResult.Failed)
                        }
                    }
            )
        }
    }

    /**
     * Same flow as shareImage, with the web page fields passed to ShareHelper.shareWebpage.
     */
    suspend fun shareWebPage(
            context: Context,
            title: String,
            description: String,
            webPageUrl: String,
            thumbnailPath: String
    ): ShareResult {
        return suspendCoroutine<ShareResult> { cont ->
            if (!ShareHelper.isWechatInstalled(context) || !ShareHelper.isTimelineSupported(context)) {
                cont.resume(ShareResult.NotInstall)
                return@suspendCoroutine
            }
            ShareHelper.shareWebpage(
                                    title,
                                    description,
                                    webPageUrl,
                                    thumbnailPath,
                                    object : ShareListener {

                        // Resuming a continuation twice throws IllegalStateException. After the
                        // first outcome this flag turns every later callback into a log line only.
                        var done = false

                        override fun onStart(p0: Int) {
                            SproutLog.d(TAG, "onSendShare")
                        }

                        override fun onSuccess(p0: Int) {
                            SproutLog.d(TAG, "onShareSuccess")
                            if (done) return
                            cont.resume(ShareResult.Success)
                            done = true
                        }

                        override fun onCancel(p0: Int) {
                            SproutLog.d(TAG, "onShareCancel")
                            if (done) return
                            // A cancel is reported as Success here too.
                            cont.resume(ShareResult.Success)
                            done = true
                        }

                        override fun onFailure(p0: Int, exception: Exception) {
                            SproutLog.e(TAG, "onShareError", exception)
                            if (done) return
                            cont.resume(ShareResult.Failed)
                            done = true
                        }
                    }
            )
        }
    }

    /**
     * Same flow as shareWebPage. miniProgramType already arrives clamped to 0..2 by onCall.
     */
    suspend fun shareMiniProgram(
            context: Context,
            miniProgramId: String,
            miniProgramPath: String,
            miniProgramType: Int,
            title: String,
            description: String,
            thumbnailPath: String,
            webPageUrl: String
    ): ShareResult {
        return suspendCoroutine<ShareResult> { cont ->
            if (!ShareHelper.isWechatInstalled(context) || !ShareHelper.isTimelineSupported(context)) {
                cont.resume(ShareResult.NotInstall)
                return@suspendCoroutine
            }
            ShareHelper.shareMiniProgram(
                                    miniProgramId,
                                    miniProgramPath,
                                    miniProgramType,
                                    title,
                                    description,
                                    thumbnailPath,
                                    webPageUrl,
                                    object : ShareListener {

                        // Guards against a second resume, as in shareWebPage.
                        var done = false

                        override fun onStart(p0: Int) {
                            SproutLog.d(TAG, "onSendShare")
                        }

                        override fun onSuccess(p0: Int) {
                            SproutLog.d(TAG, "onShareSuccess")
                            if (done) return
                            cont.resume(ShareResult.Success)
                            done = true
                        }

                        override fun onCancel(p0: Int) {
                            SproutLog.d(TAG, "onShareCancel")
                            if (done) return
                            // A cancel is reported as Success.
                            cont.resume(ShareResult.Success)
                            done = true
                        }

                        override fun onFailure(p0: Int, exception: Exception) {
                            SproutLog.e(TAG, "onShareError", exception)
                            if (done) return
                            cont.resume(ShareResult.Failed)
                            done = true
                        }
                    }
            )
        }
    }

    /**
     * 打开小程序
     * userName: 小程序原始id， path：小程序的路径
     */
    @FlutterMethod(name = "open_wx_mini_program")
    fun openMiniProgram(miniProgramParam: OpenMiniProgramParam, callback: FlutterMethodCallback) {
        SproutLog.i("GotoWxMiniProgram", "start go to wx mini program")
        val application = FlutterBoost.instance().currentActivity().application
        // Only installation is checked here, not timeline support; a missing WeChat gives error
        // code 2000.
        if (!ShareHelper.isWechatInstalled(application)) {
            callback.onError(FlutterChannelError("2000", "微信未安装", "微信未安装"))
            return
        }
        // A new WechatMiniProgramManager is built on each call, from the WeChat API held by the
        // LingoShare singleton.
        val lingoShare = LingoShare.getInstance().getWechatApi(application)
        val wechatMiniProgramManager = WechatMiniProgramManager(application, lingoShare)
        // 正式环境打开正式版(0)，否则打开体验版(2)
        wechatMiniProgramManager.launchMiniProgram(
                miniProgramParam.userName ?: "",
                miniProgramParam.path,
                if (Config.isProduction()) 0
                else 2,
                null
        )
    }

    /**
     * Argument of open_wx_mini_program; both fields may be null when Flutter omits them.
     */
    data class OpenMiniProgramParam(
        var userName: String?,
        var path: String?
    ) : SPKeepable
}
