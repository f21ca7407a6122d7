/*
 * Process, memory, screen and version helpers built on Android system services. The is…Process
 * checks find the current process name by matching this pid in ActivityManager's running process
 * list. Each check then compares that name against the package name or a fixed process name. The
 * rest stand alone: killing processes by name, logging memory figures, classifying screen size,
 * comparing dotted version strings, capturing the current stack as text and reading the OpenGL ES
 * major version.
 */
package com.liulishuo.sprout.utils

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import java.io.PrintWriter
import java.io.StringWriter

object AppUtil {

    fun isMainProcess(context: Context): Boolean {
        // An app's default process is named after its package, so equality means the main process.
        return context.packageName == getProcessName(context)
    }

    fun isGameProcess(context: Context): Boolean {
        return "com.liulishuo.normandy:game" == getProcessName(context)
    }

    fun isIdProcess(context: Context): Boolean {
        return "com.liulishuo.normandy:id" == getProcessName(context)
    }

    const val webViewProcessName = "com.liulishuo.normandy:webview"
    fun isWebViewProcess(context: Context): Boolean {
        return "com.liulishuo.normandy:webview" == getProcessName(context)
    }

    fun isPrivacyProcess(context: Context): Boolean {
        return "com.liulishuo.sprout:privacy" == getProcessName(context)
    }

    /**
     * Returns null when no running entry has this pid or the list itself is null.
     */
    fun getProcessName(context: Context): String? {
        val processId = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.runningAppProcesses?.forEach {
            if (it.pid == processId) {
                return it.processName
            }
        }
        return null
    }

    fun killProcessesByName(context: Context, processName: String) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcessList: List<ActivityManager.RunningAppProcessInfo> = am.runningAppProcesses
        for (appProcess in appProcessList) {
            // The match ignores case, and every matching entry is killed, not just the first.
            if (appProcess.processName.equals(processName, ignoreCase = true)) {
                android.os.Process.killProcess(appProcess.pid)
            }
        }
    }

    private const val TAG = "printMemoryMsg"
    /**
     * A float divisor keeps fractions: 1572864 bytes prints as "1.5M".
     */
    private const val bytesPerMegabyte = 1024 * 1024f

    fun printMemoryInfo(context: Context) {
        val r = Runtime.getRuntime()
        val toMb: (Long) -> String = { "${it / bytesPerMegabyte}M" }
        val myPrintLine: (String) -> Unit = { SproutLog.i(TAG, it) }
        fun printJavaMemoryInfo() {
            myPrintLine("------------------Java虚拟机内存信息-----------------")
            myPrintLine("最大可用内存:${toMb(r.maxMemory())}")
            myPrintLine("当前可用内存:${toMb(r.totalMemory())}")
            myPrintLine("当前空闲内存:${toMb(r.freeMemory())}")
            myPrintLine("当前已使用内存:${toMb(r.totalMemory() - r.freeMemory())}")
            myPrintLine("------------------end-----------------")
        }

        myPrintLine("------------------原生内存信息-----------------")
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo) // 获取系统内存信息

        val availableMemory = memoryInfo.availMem // 获取系统剩余内存
        val totalMem = memoryInfo.totalMem // 总运行内存
        val threshold = memoryInfo.threshold // 系统可用内存低于该值时视为低内存
        myPrintLine("最大可用内存:${toMb(memoryInfo.totalMem)}")
        myPrintLine("当前可用内存:${toMb(memoryInfo.availMem)}")
        myPrintLine("低内存阈值:${toMb(memoryInfo.threshold)}")
        myPrintLine("------------------end-----------------")
    }

    fun isLargeScreen(context: Context): Boolean {
        val configuration = context.resources.configuration
        val screenLayout = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Mask values 3 and 4 are SCREENLAYOUT_SIZE_LARGE and SCREENLAYOUT_SIZE_XLARGE, so both
        // large and xlarge screens count.
        return screenLayout >= 3
    }

    /**
     * Compares numeric dot-separated parts from left to right, so "1.10" beats "1.9". When the
     * shared prefix is equal, the longer string wins: "1.2.0" is greater than "1.2", but "1.2" is
     * not greater than "1.2.0". A non-numeric part throws NumberFormatException.
     */
    fun isVersionGreater(v1: String, v2: String): Boolean {
        val parts1 = v1.split(".")
        val parts2 = v2.split(".")
        for (i in 0 until minOf(parts1.size, parts2.size)) {
            val p1 = parts1[i].toInt()
            val p2 = parts2[i].toInt()
            when {
                p1 > p2 -> return true
                p1 < p2 -> return false
            }
        }
        return parts1.size > parts2.size
    }

    /**
     * Throws and catches its own exception to get the caller's stack as text; the first frame is
     * this method.
     */
    fun getStackTraceString(): String {
        return try {
            throw Exception("getStackMsg")
        } catch (e: Exception) {
            val writer = StringWriter()
            val pw = PrintWriter(writer)
            e.printStackTrace(pw)
            writer.toString()
        }
    }

    fun getGlEsMajorVersion(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x30002 (3.2) yields 3.
        return am.deviceConfigurationInfo.reqGlEsVersion ushr 16
    }
}
