/*
 * Receives crash callbacks from the Bugly crash reporter and turns Java and native crashes into
 * Crash records. init must run before a crash is handled, because processName is lateinit and
 * isMainProcess picks the path. In the main process the record is saved to an MMKV store under a
 * single key, where getLastCrash and clearLastCrash can later read and remove it. In any other
 * process it goes straight to reportCrash, which sends it as an analytics action.
 */
package com.liulishuo.sprout.crash

import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.SproutLog
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import java.util.UUID

object CrashHandler : CrashReport.CrashHandleCallback() {
    private const val TAG = "CrashHandler"
    private const val LAST_CRASH_KEY = "key_lastCrash"

    /**
     * The MMKV instance is opened only when a crash is first saved, read or cleared.
     */
    private val mmkvLazy = lazy { MMKV.mmkvWithID("crash-mmkv") }
    private val mmkv by mmkvLazy

    private var isMainProcess = false
    private lateinit var processName: String

    fun init(processName: String?, isMainProcess: Boolean) {
        SproutLog.d(TAG, "init processName = $processName isMainProcess = $isMainProcess")
        CrashHandler.processName = processName ?: "unknownProcess"
        CrashHandler.isMainProcess = isMainProcess
    }

    /**
     * Synchronized so that crashes arriving on several threads are handled one at a time against
     * the single stored key.
     */
    @Synchronized
    override fun onCrashHandleStart(
        crashType: Int,
        errorType: String?,
        errorMessage: String?,
        errorStack: String?
    ): MutableMap<String, String>? {
        val crashId = UUID.randomUUID().toString()
        SproutLog.d(
            TAG,
            "onCrashHandleStart crashType = $crashId" +
                    " crashType = $crashType errorType =$errorType errorMessage = $errorMessage errorStack = $errorStack"
        )
        // 0: java crash, 2: native crash
        if (crashType == 0 || crashType == 2) {
            // errorMessage joins the type and the message with a newline, and a null in either
            // appears as the text null.
            val crash = Crash(
                id = crashId,
                processName = processName,
                crashAtMillis = System.currentTimeMillis(),
                crashType = when (crashType) {
                    0 -> "java"
                    2 -> "native"
                    else -> "unsupported_$crashType"
                },
                errorMessage = "$errorType\n$errorMessage",
                errorStack = errorStack
            )
            if (isMainProcess) {
                // 主进程挂了，先保存在本地
                saveCrash(crash)
            } else {
                // 非主进程，直接上报
                reportCrashDirectly(crash)
            }
        }
        // Whatever extra map the base callback returns is passed back unchanged.
        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack)
    }

    fun getLastCrash(): Crash? {
        // Gives null when nothing has been saved under the key.
        return mmkv.decodeParcelable(LAST_CRASH_KEY, Crash::class.java)
    }

    fun clearLastCrash() {
        mmkv.removeValueForKey(LAST_CRASH_KEY)
    }

    /**
     * The time is sent as decimal millisecond text, and a null message or stack is sent as an
     * empty string.
     */
    fun reportCrash(crash: Crash) {
        UmsHelper.trackAction(
            "CrashHappen", mapOf(
                "id" to crash.id,
                "crashAtMillis" to crash.crashAtMillis.toString(),
                "processName" to crash.processName,
                "crashType" to crash.crashType,
                "errorMessage" to (crash.errorMessage ?: ""),
                "errorStack" to (crash.errorStack ?: "")
            )
        )
    }

    private fun saveCrash(crash: Crash) {
        // Overwrites any earlier record, so only the latest main-process crash is kept.
        mmkv.encode(LAST_CRASH_KEY, crash)
    }

    private fun reportCrashDirectly(crash: Crash) {
        reportCrash(crash)
    }
}
