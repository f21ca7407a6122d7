/*
 * Models the config JSON as four string-keyed maps whose fields bind to snake_case JSON keys, and
 * can flatten them into one map with dotted keys.
 */
package com.liulishuo.appconfig.core

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap

/**
 * 配置文件内容定义
 */
data class AppConfigRoot(
    @SerializedName("web_routes")
    var webRoutes: MutableMap<String, WebRoute> = ConcurrentHashMap(),
    @SerializedName("api_bases")
    var apiBases: MutableMap<String, String> = ConcurrentHashMap(),
    @SerializedName("extra")
    var extra: MutableMap<String, MutableMap<String, Any?>> = ConcurrentHashMap(),
    @SerializedName("meta")
    var meta: MutableMap<String, String> = ConcurrentHashMap()
) {

    data class WebRoute(
        @SerializedName("url")
        val url: String
    )

    /**
     * Example: webRoutes {"home" -> WebRoute("u")} and apiBases {"main" -> "b"} produce
     * "web_routes.home.url" = "u" and "api_bases.main" = "b".
     */
    fun toFlatMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        webRoutes.forEach {
            map["web_routes.${it.key}.url"] = it.value.url
        }
        apiBases.forEach {
            map["api_bases.${it.key}"] = it.value
        }
        /**
         * Only the "android" entry of extra is flattened, and every other entry under extra is
         * left out.
         */
        extra["android"]?.forEach {
            map["extra.android.${it.key}"] = it.value
        }
        meta.forEach {
            map["meta.${it.key}"] = it.value
        }
        return map
    }
}
