/*
 * Serves the "flutter.ums" method channel and turns page and action calls from Flutter into
 * UmsEvent tracking. "route" replaces the shared umsContext with the new category, page name and
 * map entries, then tracks the page. "action" merges its map over a copy of that context and
 * tracks the action. Each action therefore carries whatever the most recent route stored.
 */
package com.liulishuo.sprout.flutter

import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.ums.UmsEvent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterUmsPlugin : Bootstrapping() {

    private var umsContext = HashMap<String, String?>()

    @Suppress("UNCHECKED_CAST")
    fun copyUmsContext() = umsContext.clone() as HashMap<String, String?>

    override fun getChannelName() = "flutter.ums"

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "route" -> {
                val pageName: String? by call
                val category: String? by call
                val map: Map<String, String?>? by call
                //不记录上次遗留的路由信息
                this.umsContext.clear()
                // The context is refilled even if the page name turns out blank below, so a failed
                // route still resets it. Map keys written after these two can override them.
                umsContext["category"] = category
                umsContext["page_name"] = pageName
                if (map != null) {
                    for ((key, value) in map!!) {
                        umsContext[key] = value
                    }
                }
                val umsContextStr = umsContext.toString()
                SproutLog.d("flutter_ums_page", umsContextStr)

                val nonBlankPageName = pageName?.let {
                    if (it.isBlank()) {
                        null
                    } else {
                        it
                    }
                }
                if (nonBlankPageName == null) {
                    result.error("empty page name", null, null)
                } else {
                    // trackPage receives the raw map, not the merged context.
                    UmsEvent.trackPage(nonBlankPageName, category, map)
                    result.success(null)
                }
            }
            "action" -> {
                val action: String? by call
                val map: Map<String, String?>? by call
                // Example: after a route with category "main", pageName "home" and map {a: "1"},
                // an action with map {a: "2"} sends {category: main, page_name: home, a: 2}, while
                // umsContext keeps a = "1".
                val params = copyUmsContext()
                if (map != null) {
                    for ((key, value) in map!!) {
                        params[key] = value
                    }
                }
                SproutLog.d(
                    "flutter_ums_action",
                    "action = $action, param=$params"
                )
                val nonBlankAction = action?.let {
                    if (it.isBlank()) {
                        null
                    } else {
                        it
                    }
                }
                // Blank or null action is an error; on success a null result is sent back.
                if (nonBlankAction == null) {
                    result.error("empty action", null, null)
                } else {
                    UmsEvent.trackAction(nonBlankAction, params)
                    result.success(null)
                }
            }
            else -> {
                result.notImplemented()
            }
        }
    }
}
