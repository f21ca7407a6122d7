/*
 * Builds a page-tracking record from a JSON object by pulling out two named fields and turning
 * every remaining key into a string map entry.
 */
package com.liulishuo.sprout.web

import com.liulishuo.brick.util.JsonSafeHelper
import com.liulishuo.sprout.SPKeepable
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

data class PageTrackWebModel(var pageName: String,
                             var category: String,
                             var paramsMap: HashMap<String, String>): SPKeepable, Serializable {
    companion object {
        // Takes pageName and category out of the object; all remaining keys become params.
        @Throws(JSONException::class)
        fun fromJson(jsonParam: JSONObject): PageTrackWebModel {
            val pageName = JsonSafeHelper.getString(jsonParam, "pageName")
            // This removal changes the caller's object, and it must happen before the key loop so
            // that pageName and category stay out of paramsMap.
            jsonParam.remove("pageName")

            val category = JsonSafeHelper.getString(jsonParam, "category")
            jsonParam.remove("category")

            val paramsMap = HashMap<String, String>()
            // For example, {pageName:"home", category:"c", tab:"x"} gives params {tab:"x"}. A
            // value that getString cannot read throws a JSONException out of fromJson.
            jsonParam.keys().forEach {
                val value = jsonParam.getString(it)
                paramsMap[it] = value
            }

            return PageTrackWebModel(pageName, category, paramsMap)
        }
    }
}
