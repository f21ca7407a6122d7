/*
 * Holds a tracking action name with its string parameters, built by merging a page's shared
 * tracking fields with one action's JSON fields.
 */
package com.liulishuo.sprout.web

import com.liulishuo.brick.util.JsonSafeHelper
import com.liulishuo.sprout.SPKeepable
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

data class ActionTrackWebModel(var action: String, var paramsMap: HashMap<String, String>): SPKeepable, Serializable {

    companion object {

        /**
         * Builds the action model from the page's common params and the action's own params.
         */
        @Throws(JSONException::class)
        fun parseParams(actionParam: JSONObject, model: PageTrackWebModel?): ActionTrackWebModel {
            var action = JsonSafeHelper.getString(actionParam, "action")
            // Removing the action key keeps it out of the copied parameters, but it also changes
            // the caller's JSONObject.
            actionParam.remove("action")
            var params = HashMap<String, String>()
            // common params
            params["page_name"] = model?.pageName ?: ""
            params["category"] = model?.category ?: ""
            // Later puts win: page paramsMap entries can overwrite page_name or category, and
            // action keys overwrite all of them. For example, page_name "home" followed by action
            // field page_name "x" gives "x".
            params.putAll(model?.paramsMap ?: emptyMap())
            // custom params
            actionParam.keys().forEach {
                val key = it
                val value = actionParam.getString(key)
                params[key] = value
            }

            val rst = ActionTrackWebModel(action, params)

            return rst
        }
    }

}
