/*
 * Flutter module contract covering cache clearing, web push and pop status, and launch intents for
 * routes.
 */
package com.liulishuo.sprout

import android.content.Context
import android.content.Intent

interface IFlutterModule : IModule {
    fun clearFlutterCache()
    fun sendWebPushStatus()
    fun sendWebPopStatus()
    fun getLaunchIntent(context: Context, route: String, params: Map<String, Any>?, animated: Boolean, enterAnim: Int, exitAnim: Int): Intent
}
