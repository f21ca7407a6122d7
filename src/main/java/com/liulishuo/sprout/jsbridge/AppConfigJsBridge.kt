/*
 * Bridges JS calls to AppConfigInfo and to AIXManager initialization. Each config request is
 * logged and then handed to AppConfigInfo with a fresh AppConfigCallBack that wraps the JS
 * callback, so every reply lands in the matching success payload. initAixEnvironment maps an SDK
 * name to a backend and starts its init with a 10-second timeout. It answers the JS callback
 * asynchronously, either with an empty success or with an error code.
 */
package com.liulishuo.sprout.jsbridge

import android.annotation.SuppressLint
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.aix.AIXManager
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class AppConfigJsBridge(private val appConfig: AppConfigInfo) : BaseSproutJsBridge() {
    @JsMethod("getAppConfig")
    fun getAppConfig(param: AppConfigParam, cb: Callback) {
        SproutLog.d("AppConfigJsBridge", "getAppConfig param = $param")
        val comCb = AppConfigCallBack(cb)
        appConfig.getAppConfig(param, comCb)
    }

    @JsMethod("getWebRouteConfig")
    fun getWebRouteConfig(param: WebRouteConfigParam, cb: Callback) {
        SproutLog.d("AppConfigJsBridge", "getWebRouteConfig param = $param")
        val comCb = AppConfigCallBack(cb)
        appConfig.getWebRouteConfig(param, comCb)
    }

    @JsMethod("getApiConfig")
    fun getApiConfig(param: ApiConfigParam, cb: Callback) {
        SproutLog.d("AppConfigJsBridge", "getApiConfig param = $param")
        val comCb = AppConfigCallBack(cb)
        appConfig.getApiConfig(param, comCb)
    }

    @SuppressLint("CheckResult")
    @JsMethod("initAixEnvironment")
    fun initAixEnvironment(env: AixEnvironment, cb: Callback) {
        SproutLog.i("initAixEnvironment", "${env.aixSdk}${Thread.currentThread()}")
        // The three zego names all select ZeGo. Any other string throws before init starts, so cb
        // is not called from here in that case.
        val support = when(env.aixSdk) {
            "zego" -> AIXManager.AIXSupport.ZeGo
            "zego-test" -> AIXManager.AIXSupport.ZeGo
            "zego2" -> AIXManager.AIXSupport.ZeGo
            "local" -> AIXManager.AIXSupport.Local
            else -> {
                throw Exception("params error ${env.aixSdk}")
            }
        }
        // The subscription is not stored, which is why CheckResult is suppressed. A timeout after
        // 10 seconds reaches the error consumer just like any other init failure.
        AIXManager.init(support, SproutApplication.getAppContext())
            .timeout(10, TimeUnit.SECONDS)
            .subscribe(object : Action {
                override fun run() {
                    SproutLog.i("initAixEnvironment", "success")
                    cb.successWithEmptyObject()
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    SproutLog.e("initAixEnvironment", "error", t)
                    // Every failure, including the timeout, reports the same errorCode 10000; the
                    // cause appears only in the log.
                    cb.error(JsonObject().apply {
                        addProperty("errorCode", 10000)
                    })
                }
            })

    }

    /**
     * Maps each IAppConfig outcome to a success reply with its own single-key payload; none of the
     * three calls callback.error.
     */
    class AppConfigCallBack(private val callback: Callback) : IAppConfig.AppConfigCallBack {

        override fun onConfigResult(valueSpec: JsonElement?, general: JsonElement?) {
            SproutLog.d("AppConfigJsBridge", "AppConfigCallBack: valueSpec = $valueSpec general= $general")
            callback.success(JsonObject().apply {
                // Gson's add stores a null element as JSON null, so both keys are present even
                // when no value was found.
                this.add("valueSpec", valueSpec)
                this.add("general", general)
            })
        }

        override fun onWarning(route: String) {
            SproutLog.d("AppConfigJsBridge", "WebRouteConfigCallBack: route = $route")
            callback.success(JsonObject().apply {
                this.addProperty("route", route)
            })
        }

        override fun onConfigError(address: String) {
            SproutLog.d("AppConfigJsBridge", "ApiConfigCallBack: address = $address")
            callback.success(JsonObject().apply {
                this.addProperty("address", address)
            })
        }

    }
}
