/*
 * Bridges a Flutter method channel to native Android code, letting Dart send network requests,
 * open native screens and read app state. Annotated methods take typed arguments and act on the
 * activity FlutterBoost reports as current. The network method runs its request on the IO
 * scheduler and replies on the main thread. An interceptor registered in onAttach answers a fixed
 * set of method names by string and reports whether it handled the call. Every reply goes through
 * a callback as either a value or a FlutterChannelError.
 */
package com.liulishuo.sprout.flutter.channels

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.russell.LoginCancelled
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internalGetRootCause
import com.liulishuo.sprout.LevelsManager
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.User
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.api.HostType
import com.liulishuo.sprout.api.NetWork
import com.liulishuo.sprout.api.RequestType
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.flutter.RetrofitErrorHelper
import com.liulishuo.sprout.freevideoplayer.FreeLessonVideoPlayerActivity
import com.liulishuo.sprout.game.GameActivity
import com.liulishuo.sprout.russell.russellExceptionMessage
import com.liulishuo.sprout.setuppage.SetUpActivity
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.utils.getAdminSp
import com.liulishuo.sprout.web.WebActivityHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@FlutterBridge(name = "com.liulishuo.sprout.method")
class FlutterMethodBridge : BaseFlutterBridge() {

    companion object {
        // 原生页面
        private const val NativePage = "sprout"

        // 原生页面host
        private const val NativeProSellChannel = "productList"
        private const val ROUTE_NATIVE_SETTING = "setup"
        private const val ROUTE_MOBILE_SETTING = "mobileSetting"
        private const val ROUTE_NATIVE_GAME = "game"
        private const val ROUTE_NATIVE_BIND_PHONE = "bind_phone"
        private const val ROUTE_NATIVE_MOLDOVA = "moldova"

        private const val WebPage = "web://"
    }

    var mLastClickTime: Long = 0

    override fun onAttach() {
        super.onAttach()
        // The lambda returns intercept's Boolean, which tells the base bridge whether the call was
        // answered here.
        addInterceptor { method, params, callback ->
            intercept(method, params, callback)
        }
    }

    /**
     * method and host must spell a RequestType and a HostType constant exactly, because network
     * resolves them with valueOf.
     */
    data class ArgumentsInfo(
        val path: String,
        val method: String,
        val params: JsonElement,
        val host: String
    ) : SPKeepable

    private val gson = Gson()
    private val TIME_INTERVAL = 1000L

    // 供 flutter 调用的网络请求接口
    @FlutterMethod(name = "network")
    fun network(
        argument: ArgumentsInfo,
        callback: FlutterMethodCallback
    ) {
        SproutLog.info("FlutterNetWorkBridge", "flutter network path: ${argument.path} , argument: ${argument.params}")
        // valueOf throws IllegalArgumentException for an unknown name before the stream exists, so
        // that failure leaves this method directly and is not sent through callback.onError.
        var subscribe = NetWork.request(
            argument.path,
            RequestType.valueOf(argument.method),
            argument.params,
            HostType.valueOf(argument.host)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // In this stream Left carries the successful response and Right the failed one,
                // the reverse of the Either built in intercept.
                when (it) {
                    is Left -> {
                        callback.onSuccess(it.value.body)
                    }
                    is Right -> {
                        try {
                            val lingoNetError =
                                gson.fromJson(it.value.errorBody, LingoNetError::class.java)
                            // Gson yields null for an empty error body, so the reply falls back to
                            // code "-1" and an empty message, even though the fields are declared
                            // non-null.
                            val code = lingoNetError?.errorCode ?: "-1"
                            val message = lingoNetError?.errorMessage ?: ""
                            callback.onError(
                                FlutterChannelError(code, message, null)
                            )
                        } catch (e: Exception) {
                            // Reached when the error body is not valid JSON for LingoNetError; the
                            // raw body is then sent as both the code and the message.
                            callback.onError(
                                FlutterChannelError(
                                    it.value.errorBody,
                                    it.value.errorBody,
                                    null
                                )
                            )
                            // The channel error is the only reply; the exception is only logged, so
                            // it does not reach the subscriber's error handling.
                            e.printStackTrace()
                        }
                    }
                }
            }, {
                // Transport failures that end the stream are reported as NET_ERROR, with the
                // throwable's message or an empty string.
                callback.onError(
                    FlutterChannelError(
                        FlutterErrorCode.NET_ERROR.code,
                        it.message.orEmpty(),
                        null
                    )
                )
            })
    }


    // 服务端网路错误返回
    data class LingoNetError(
        val errorCode: String,
        val errorMessage: String
    ) : SPKeepable

    override fun dispose() {
        super.dispose()
    }

    @FlutterMethod(name = "navigate_web")
    fun navigateWeb(data: RouteData) {
        val activity = FlutterBoost.instance().currentActivity()
        WebActivityHelper.launch(data.url, activity)
    }
    @FlutterMethod(name = "navigate")
    fun navigate(argument: RouteData) {
        val url: Uri = Uri.parse(argument.url)
        val activity = FlutterBoost.instance().currentActivity()

        when (url.scheme) {
            NativePage -> {
                when (url.host) {
                    NativeProSellChannel -> {
                        WebActivityHelper.launch(Config.saleUrl,activity)
                    }

                    ROUTE_NATIVE_GAME -> {
                        GameActivity.launchDefault(activity, "eva")
                    }

                    ROUTE_NATIVE_SETTING -> {
                        val intent = Intent(activity, SetUpActivity::class.java).apply {
                            // SetUpActivity receives the extra as the string "2".
                            putExtra("SHOW_DAILY_LEARNING_REMIND", "2")
                        }
                        activity.startActivity(intent)
                    }

                    ROUTE_MOBILE_SETTING -> {
                        val uri = Uri.parse("package:" + activity.packageName)
                        // Opens the system app-details page for this package; the "package:" URI
                        // names which app to show.
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                    }
                }
            }
            else -> {

            }
        }
    }
    @FlutterMethod(name = "open_playvideo_page")
    fun openPlayVideoPage(video: CommonApi.VideoInfo) {
        val activity = FlutterBoost.instance().currentActivity()
        FreeLessonVideoPlayerActivity.start4(activity,video)
    }

    /**
     * Returns true when the method name is handled here, and then the callback has already run on
     * the calling thread; returns false for any other name without calling it.
     */
    private fun intercept(
        method: String,
        params: String?,
        callback: (Either<FlutterChannelError, Any>) -> Unit
    ): Boolean {
        // Read once before matching and handed to every handler block, so each one acts on the
        // same activity.
        val activity = FlutterBoost.instance().currentActivity()
        fun invokeOn(block: (Activity) -> Any) {
            // Any Throwable from a handler becomes Left with the UNKNOWN code, the exception
            // message (or empty) and its toString as details; a normal result is wrapped in Right.
            val result: Either<FlutterChannelError, Any> = try {
                Right(block.invoke(activity))
            } catch (e: Throwable) {
                e.printStackTrace()
                Left(FlutterChannelError(FlutterErrorCode.UNKNOWN.code, e.message ?: "", e.toString()))
            }
            callback(result)
        }

        when (method) {
            "get_app_environment" -> invokeOn { getEnvironment(it) }
            "finish_activity" -> invokeOn { it.finish(); true }
            "refresh_user" -> invokeOn {
                // A null params string makes Gson return null, so the next line throws and
                // invokeOn replies with Left. The token always comes from Api, replacing whatever
                // the JSON carried.
                val user = Gson().fromJson(params,User::class.java)
                user.token = Api.getToken()
                UserManager.updateUser(user)
                true
            }
            "get_local_user" -> invokeOn { UserManager.observeUser().blockingGet() }
            "bind_phone" -> { invokeOn {
                // bind_phone and current_page only reply true.
                true}
            }
            "current_page" -> { invokeOn {
                true}
            }
            "get_home_header_config" -> { invokeOn {
                // blockingGet holds the channel thread until the maximum level is emitted; the
                // reply map always marks isRecommend as true.
                var maxLevel = LevelsManager.getMaxLevel().blockingGet()
                val map = mapOf("currentLevel" to maxLevel ,"isRecommend" to true)
                SproutLog.info("get_home_header_config", map.toString())
                map
            } }
            else -> return false
        }
        return true
    }

    private fun onBindPhoneError(activity: Activity, throwable: Throwable) {
        val rawRootCause =
            ((throwable as? ProcessorException)?.let { internalGetRootCause(it) }) ?: throwable
        if (rawRootCause is LoginCancelled) {
            ToastUtil.showToast(activity, R.string.cancel_bind_phone)
        } else {
            val msg = throwable.russellExceptionMessage(activity)
                ?: RetrofitErrorHelper.toErrorModel((throwable as? ProcessorException)?.let { exception ->
                    internalGetRootCause(exception) } ?: throwable).error
            ToastUtil.showToast(activity, msg)
        }
    }

    private fun getEnvironment(activity: Activity): String {
        // A missing or empty APP_ENVIRONMENT entry in the admin preferences resolves to the
        // literal "PRODUCATION".
        val environment = getAdminSp(activity).getString("APP_ENVIRONMENT", "")
        return if (environment.isNullOrEmpty()) {
            "PRODUCATION"
        } else {
            environment
        }
    }

    data class RouteData(val url: String) : SPKeepable
}
