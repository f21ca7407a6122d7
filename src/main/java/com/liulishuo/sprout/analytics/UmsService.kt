/*
 * Lets processes other than the main one record analytics. The companion methods build an explicit
 * Intent that carries an action string and extras, then start this IntentService. onHandleIntent
 * switches on that action and makes the matching UmsEvent call. The companion also keeps the last
 * page's category, page_name and params in cachedParams. trackAction merges a copy of these under
 * the action's own params, so page details carry over to later actions. A failure to start the
 * service is logged and never thrown to the caller.
 */
package com.liulishuo.sprout.analytics

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.ums.UmsEvent

class UmsService : IntentService("umsService") {
    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.getStringExtra("action")
        val pageName = intent.getStringExtra("pageName")
        val category = intent.getStringExtra("category")
        // Resume and pause intents carry no params, so this is null for them; it is only used by
        // the page and action branches.
        val params = intent.getSerializableExtra("params") as HashMap<String, String>?
        when (intent.action) {
            doPageAction ->
                UmsEvent.trackPage(pageName, category, params)
            doActionAction ->
                UmsEvent.trackAction(action, params)
            onResumeAction ->
                UmsEvent.onResume(SproutApplication.context!!)
            onPauseAction ->
                UmsEvent.onPause(SproutApplication.context!!)
            else -> {
            }
        }
    }

    companion object {
        private const val doPageAction = "do_page"
        private const val doActionAction = "do_action"
        private const val onResumeAction = "on_resume"
        private const val onPauseAction = "on_pause"
        /**
         * Lives in the companion of the calling process, not the service, so only calls made
         * through this companion fill it.
         */
        private var cachedParams = HashMap<String, String>()

        /**
         * trackAction gets a clone, so merging its params never changes the cached page params.
         */
        private val cachedParamsCopy: HashMap<String, String>
            get() = cachedParams.clone() as HashMap<String, String>

        fun trackPage(
            context: Context, pageName: String,
            category: String, params: HashMap<String, String>
        ) {
            val intent = Intent()
            intent.setClass(context, UmsService::class.java)
            intent.action = doPageAction
            intent.putExtra("pageName", pageName)
            intent.putExtra("category", category)
            intent.putExtra("params", params)
            // The cache is cleared first so keys from the previous page do not leak into it. For
            // example, page A with {x:1} followed by page B with no params leaves only B's
            // category and page_name.
            cachedParams.clear()
            cachedParams["category"] = category
            cachedParams["page_name"] = pageName
            // Page params are written last, so a params key named "category" or "page_name"
            // overrides the value set just above.
            for ((key, value) in params) {
                cachedParams[key] = value
            }
            try {
                // On newer Android versions startService can throw when the app is not allowed to
                // start services from the background, so the call is wrapped in try.
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                SproutLog.e("ums", "can't start service", e)
            }
        }

        fun trackAction(context: Context, action: String, params: HashMap<String, String>) {
            val intent = Intent()
            intent.setClass(context, UmsService::class.java)
            intent.action = doActionAction
            intent.putExtra("action", action)
            // Action params win on clashes. For example, a cache of {page_name: home, category:
            // main} with action params {page_name: dialog} sends {page_name: dialog, category:
            // main}.
            val mergedParams = Companion.cachedParamsCopy
            for ((key, value) in params) {
                mergedParams[key] = value
            }
            intent.putExtra("params", mergedParams)
            try {
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                SproutLog.e("ums", "can't start service", e)
            }
        }

        fun onResume(context: Context) {
            try {
                val service = Intent()
                service.setClass(context, UmsService::class.java)
                service.action = onResumeAction
                context.startService(service)
            } catch (e: Exception) {
                SproutLog.e("ums", "ums onResume error", e)
            }
        }

        fun onPause(context: Context) {
            try {
                val service = Intent()
                service.setClass(context, UmsService::class.java)
                service.action = onPauseAction
                context.startService(service)
            } catch (e: Exception) {
                SproutLog.e("ums", "ums onPause error", e)
            }
        }
    }
}
