/*
 * Identifies the current process by matching its pid against the ActivityManager's running app
 * processes. It then reduces that name to a short label used for per-process folders. The label is
 * computed once and kept in a static field for the life of the process, while isMainProcess
 * repeats the lookup on every call.
 */
package com.liulishuo.thanossdk.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.Process

class ThanosNameUtils {
    companion object {

        private var name: String?= null

        private fun getRunningAppProcesses2(context: Context) = (context.applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses

        /**
         * Returns null when the list is null or empty, or when it holds no entry with this pid.
         */
        private fun getProcessName(context: Context): String? {
            val list = getRunningAppProcesses2(context)
            if (list != null && list.isNotEmpty()) {
                val myPid = Process.myPid()
                for (info in list) {
                    if (info.pid == myPid) {
                        return info.processName
                    }
                }
            }
            return null
        }

        fun resolveProcessName(context: Context): String {
            val cached = name
            if(cached != null) {
                return cached
            }

            // Worked cases: a name equal to the package name gives "main", and "com.app:push"
            // splits to "push". Any other name is kept whole, and no match gives "unknown".
            val processName = getProcessName(context)?.let {
                if(it == context.packageName)
                    return@let "main"
                if(it.contains(":")) {
                    return@let it.split(":".toRegex(), 0)
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()[1]
                }
                it
            }?:"unknown"

            name = processName
            return processName
        }

        fun isExternalStorageWritable(context: Context): Boolean =
            Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

        fun isMainProcess(context: Context): Boolean {
            val processName = getProcessName(context)
            return processName != null && processName == context.packageName
        }
    }
}
