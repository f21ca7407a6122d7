/*
 * Sends each tracking call straight to UmsEvent when running in the main process. In any other
 * process it forwards the call through UmsService's companion, which starts the service. Params
 * are copied into a HashMap because UmsService needs that type and places it in an Intent as a
 * serializable extra.
 */
package com.liulishuo.sprout.analytics

import android.content.Context
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.ums.UmsEvent

internal class Track : ITrack {
    override fun trackPage(pageName: String, category: String, params: Map<String, String>) {
        if (AppUtil.isMainProcess(SproutApplication.application)) {
            UmsEvent.trackPage(pageName, category, HashMap(params))
            return
        }
        // Throws if SproutApplication.context is still null.
        UmsService.trackPage(SproutApplication.context!!, pageName, category, HashMap(params))
    }

    override fun trackAction(action: String, params: Map<String, String>) {
        if (AppUtil.isMainProcess(SproutApplication.application)) {
            UmsEvent.trackAction(action, HashMap(params))
            return
        }

        UmsService.trackAction(SproutApplication.context!!, action, HashMap(params))
    }

    override fun onResume(context: Context) {
        // The process check here uses the passed context, while the tracking methods check
        // SproutApplication.application.
        if (AppUtil.isMainProcess(context)) {
            UmsEvent.onResume(SproutApplication.context!!)
        } else {
            UmsService.onResume(context)
        }
    }

    override fun onPause(context: Context) {
        if (AppUtil.isMainProcess(context)) {
            UmsEvent.onPause(SproutApplication.context!!)
        } else {
            UmsService.onPause(context)
        }
    }
}
