package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.utils.SproutLog

/**
 * app配置获取
 *
 */
@FlutterBridge(name = "com.liulishuo.sprout.app_config")
class FlutterAppConfigBridge : BaseFlutterBridge() {
    data class AppConfigParams(
        val key: String
    ) : SPKeepable

    data class AppConfigDataCallBack(
        val value: Any
    ) : SPKeepable

    @FlutterMethod(name = "get_app_config")
    fun onCall(param: AppConfigParams, methodCallback: FlutterMethodCallback) {
        // The value is wrapped as {value: ...} so Flutter reads the same shape whatever type the
        // config holds.
        methodCallback.onSuccess(AppConfigDataCallBack(SproutAppConfig.getObject(param.key)))
    }

    data class WebAppConfigParams(
        val key: String,
        val params: Map<String, String>?
    ): SPKeepable

    @FlutterMethod(name = "get_web_app_config")
    fun getWebConfig(params: WebAppConfigParams): Map<String, String> {
        SproutLog.d("FlutterAppConfigBridge", "params : $params")
        // A null params map is passed on unchanged.
        return mapOf(
            "value" to SproutAppConfig.getStringWithParams(params.key, params.params)
        )
    }
}
