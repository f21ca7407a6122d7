/*
 * Exposes "trackPage" and "trackAction" to JS for analytics through UmsHelper. trackPage replaces
 * a shared cache with the page's category, page_name and params. trackAction sends a copy of that
 * cache merged with its own params, so each action carries the context of the last tracked page.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.toMap

/**
 * 提供js 打点支持
 **/
class TrackJsBridge @JvmOverloads constructor() : BaseSproutJsBridge() {
    companion object {
        /**
         * Lives in the companion object, so it is shared by every TrackJsBridge instance.
         */
        private var cache = HashMap<String, String>()

        private fun copyCache(): HashMap<String, String> {
            return cache.clone() as HashMap<String, String>
        }
    }

    data class TrackPageParam(
        val pageName: String,
        val category: String,
        val params: JsonObject?
    ) : Validatable, SPKeepable {
        override fun isValidate(): Boolean {
            return pageName.isNotBlank() && category.isNotBlank()
        }
    }

    data class TrackActionParam(
        val actionName: String,
        val params: JsonObject?
    ) : Validatable, SPKeepable {
        override fun isValidate(): Boolean {
            return actionName.isNotBlank()
        }
    }

    @JsMethod("trackPage")
    fun trackPage(param: TrackPageParam) {
        SproutLog.debug("TrackJsBridge", "TrackPageParam : $param")
        // Clearing stops keys from an earlier page from leaking into later actions.
        cache.clear()
        val params = param.params?.toMap()
        cache["category"] = param.category
        cache["page_name"] = param.pageName
        // Page params are written after category and page_name, so a param named "category"
        // overrides the cached category.
        params?.forEach { (t, u) ->
            cache[t] = u
        }
        // Only the page's own params are sent; category and page_name go in as separate arguments,
        // not inside the map.
        UmsHelper.trackPage(param.pageName, param.category, HashMap(params ?: mapOf()))
    }

    @JsMethod("trackAction")
    fun trackAction(param: TrackActionParam) {
        SproutLog.debug("TrackJsBridge", "TrackActionParam : $param")
        val params = param.params?.toMap()
        // A copy is used so the action's params never change the cache. An action param with a
        // cached key wins: cached page_name "home" plus action page_name "x" sends "x".
        val result = copyCache()
        params?.forEach { (t, u) ->
            result[t] = u
        }
        UmsHelper.trackAction(param.actionName, HashMap(result))

    }
}
