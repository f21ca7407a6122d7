/*
 * Declares page, action and pause/resume tracking calls, implemented by Track.
 */
package com.liulishuo.sprout.analytics

import android.content.Context

internal interface ITrack {
    fun trackPage(pageName: String, category: String, params: Map<String, String>)
    fun trackAction(action: String, params: Map<String, String>)
    fun onPause(context: Context)
    fun onResume(context: Context)
}
