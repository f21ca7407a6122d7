package com.liulishuo.canary

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

/**
 * The installed app's version and the device model, as sent with canary requests.
 */
object AppUtils {

    /**
     * Null when the package lookup throws or the package has no version name.
     */
    fun getAppVersionName(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }

    /**
     * The int versionCode is deprecated. A failed lookup gives 0.
     */
    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context): Int = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        0
    }

    fun getModel(): String? = Build.MODEL

    val helper = Helper

    object Helper {
        /**
         * The Activity a context stands for, unwrapping context wrappers; null if none.
         */
        fun findActivity(context: Context): Activity? {
            var current: Context? = context
            // An Activity is itself a ContextWrapper, so it is found inside the loop. The first
            // context that is not a wrapper ends the walk with null.
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }
    }
}
