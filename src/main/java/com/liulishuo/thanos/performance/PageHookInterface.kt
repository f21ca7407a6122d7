/*
 * Hooks an activity's setContentView, either with a view or with a layout resource id.
 */
package com.liulishuo.thanos.performance

import android.app.Activity
import android.view.View

internal interface PageHookInterface {
    fun onSetContentView(activity: Activity, clientView: View): View
    fun onSetContentView(activity: Activity, layoutResID: Int): Boolean
}
