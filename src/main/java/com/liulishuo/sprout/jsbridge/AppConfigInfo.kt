/*
 * Reads values from SproutAppConfig for three config requests and reports each result through a
 * single callback method, which AppConfigCallBack turns into a success reply.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.utils.SproutAppConfig

class AppConfigInfo : IAppConfig {

    override fun getAppConfig(param: AppConfigParam, callback: IAppConfig.AppConfigCallBack) {
        // A null or empty key gives a null value-spec, but the general section is still fetched
        // and returned.
        val conf = when(param.key) {
            null, "" -> null
            else -> SproutAppConfig.getJsonObject(param.key!!)
        }
        val general = SproutAppConfig.getJsonObject("general")
        callback.onConfigResult(conf, general)
    }

    override fun getWebRouteConfig(param: WebRouteConfigParam, callback: IAppConfig.AppConfigCallBack) {
        val p = SproutAppConfig.jsonObjectToMap(param.params)
        val route = SproutAppConfig.getStringWithParams(param.key, p)
        callback.onWarning(route)
    }

    override fun getApiConfig(param: ApiConfigParam, callback: IAppConfig.AppConfigCallBack) {
        val address = SproutAppConfig.getString(param.key)
        callback.onConfigError(address)
    }
}
