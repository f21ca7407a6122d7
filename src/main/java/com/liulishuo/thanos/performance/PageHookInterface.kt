package com.liulishuo.thanos.performance

import android.app.Activity
import android.view.View

/**
 * Hooks a page can use to replace its root view or handle a key press before the activity does.
 */
internal interface PageHookInterface {
    fun wrapRootView(activity: Activity, rootView: View): View
    fun onKeyDown(activity: Activity, keyCode: Int): Boolean
}
