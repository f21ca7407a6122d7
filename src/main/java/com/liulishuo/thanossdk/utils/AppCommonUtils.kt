/*
 * Gathers app and device descriptors for reporting: the app version name, the OS release, a
 * display device name and a processor count, each read fresh on every call.
 */
package com.liulishuo.thanossdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

internal object AppCommonUtils {

    @SuppressLint("NewApi")
    fun getAppVersionName(context: Context): String {
        // Stays "unknown" if the package lookup throws.
        var appVersionName = "unknown"
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersionName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return appVersionName
    }

    fun getAndroidVersion(): String {
        return "" + Build.VERSION.RELEASE
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the brand when the model already starts with it: manufacturer "acme"
        // with model "acme X1" gives "Acme X1", and with model "X1" it also gives "Acme X1".
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    private fun capitalize(s: String?): String {
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    fun getCpuCount(): Int {
        val processors = Runtime.getRuntime().availableProcessors()
        // Falls back to 5 when the runtime reports zero or fewer processors.
        return if (processors <= 0) 5 else processors
    }
}
