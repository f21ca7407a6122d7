package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonElement

/**
 * All three lookups answer through the same callback type. A caller that needs to know which
 * request answered keeps a separate callback for each call.
 */
interface IAppConfig {

    /***
     * 获取网页路由配置
     */
    fun getWebRouteConfig(webRouteConfigParam: WebRouteConfigParam, callBack: AppConfigCallBack)

    /***
     * 获取客户端配置
     */
    fun getAppConfig(appConfigParam: AppConfigParam, callBack: AppConfigCallBack)

    /***
     * 获取接口配置
     */
    fun getApiConfig(apiConfigParam: ApiConfigParam, callBack: AppConfigCallBack)

    /***
     * 获取配置结果的回调
     */
    interface AppConfigCallBack {
        /***
         * 该回调表示 Config 结果，当 result 有值时，表示请求结果正确，result 为 Config 内容；
         * extra 跟随 config 返回
         */
        fun onConfigResult(result: JsonElement?, extra: JsonElement?)

        /***
         * 请求 Config 出错回调
         */
        fun onConfigError(errMsg: String)

        /***
         * 请求 Config 时发生警告
         */
        fun onWarning(warnMsg: String)
    }

}
