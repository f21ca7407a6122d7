/*
 * Runs the logger's native work one message at a time on a dedicated HandlerThread. Callers hand
 * message codes to a fixed thread pool, which queues them on the handler, and handleMessage then
 * does native init, writes, deletions, uploads or shutdown. After a successful start with the app
 * in the foreground, it schedules a delayed proactive upload and a heartbeat timer. Each heartbeat
 * run clears queued timer messages and schedules the next one. While API calls are in progress,
 * uploads wait: idleCallback is stored on ApiCallCounter and later posts a fresh timer message.
 */
package com.liulishuo.thanossdk

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.liulishuo.thanossdk.api.getInternalApi
import com.liulishuo.thanossdk.network.ThanosNetwork
import com.liulishuo.thanossdk.thanosnative.ThanosNative
import com.liulishuo.thanossdk.utils.AppCommonUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Message codes read by handleMessage: the 1000 series does real work, and the 2000 series only
 * triggers the native simulated fetch results.
 */
internal const val START_LOG_WHAT = 1000
internal const val WRITE_MESSAGE_WHAT = 1001
internal const val PROACTIVE_UPLOAD_WHAT = 1002
internal const val PROACTIVE_UPLOAD_WHAT_AFTER_CONFIGURATION_CHANGED = 1003
internal const val PROACTIVE_UPLOAD_WHAT_AFTER_INTERNAL_TIMER = 1004
internal const val EXIT_MESSAGE_WHAT = 1005
internal const val DELETE_LOG_FILE_WHAT = 1006
internal const val DELETE_ALL_LOG_FILES_WHAT = 1007
internal const val SIMULATE_ON_GOOD_FETCH_MESSAGE_WHAT = 2000
internal const val SIMULATE_ON_BAD_FETCH_MESSAGE_WHAT = 2001

/**
 * Handler，处理各种任务调度
 */
internal class ThanosHandler(
    val config: ThanosConfig,
    val network: ThanosNetwork
) :
    Handler.Callback {

    companion object {
        /**
         * 主动上传日志文件的延迟时间（秒）
         */
        const val proactiveUploadDelay = 5L
    }

    private val TAG = "ThanosHandler"
    private val poolSize = AppCommonUtils.getCpuCount()
    /**
     * The thread name carries this instance's hashCode so that threads from different handlers can
     * be told apart.
     */
    private val mHandlerThread: HandlerThread = HandlerThread("thanos-${hashCode()}")

    /**
     * The thread must be started here, before the lazy mHandler first reads its looper.
     */
    init {
        mHandlerThread.start()
    }

    /**
     * Built on first use, often from a pool thread. Kotlin's default lazy is synchronized, so only
     * one Handler is ever created.
     */
    private val mHandler: Handler by lazy {
        Handler(mHandlerThread.looper, this@ThanosHandler)
    }

    private val mExecutorService: ExecutorService by lazy {
        Executors.newFixedThreadPool(poolSize)
    }

    private fun createMessage(what: Int, obj: Any? = null): Message {
        return mHandler.obtainMessage(what).apply {
            this.obj = obj
        }
    }

    /**
     * Messages reach the queue from a pool thread, so the caller never blocks on the handler.
     */
    fun postMessage(what: Int, obj: Any? = null) = mExecutorService.execute {
        val msg = createMessage(what, obj)
        mHandler.sendMessage(msg)
    }

    /**
     * The lambda itself goes into the message. Its bytes are produced on the handler thread when
     * WRITE_MESSAGE_WHAT runs, not on the caller's thread.
     */
    fun postBytes(bytesBlock: () -> ByteArray?) {
        mExecutorService.execute {
            val msg = createMessage(WRITE_MESSAGE_WHAT, bytesBlock)
            mHandler.sendMessage(msg)
        }
    }

    private fun sendMessageDelayedWithSeconds(what: Int, delaySecond: Long) {
        ThanosSelfLog.d(TAG) {
            "sendMessageDelayedWithSeconds is called, msg what = $what, " +
                    "delaySecond = $delaySecond"
        }
        mExecutorService.execute {
            val msg = createMessage(what)
            // Seconds are turned into milliseconds. For example, the start delay of 5 becomes 5000
            // ms.
            mHandler.sendMessageDelayed(msg, delaySecond * 1000)
        }
    }

    /**
     * Returns true if no further handling is desired
     */
    override fun handleMessage(message: Message): Boolean {
        ThanosSelfLog.d(TAG) { "handleMessage is called, msg what = ${message.what}" }

        // Every branch ends by returning false. The plain Handler's own handleMessage then runs
        // too, and it does nothing.
        when (message.what) {
            START_LOG_WHAT -> {
                // obj must be a Pair of a nullable directory path and an Int log level. A null or
                // missing directory makes init fail without calling native code.
                val dirPathAndLogLevel = message.obj as Pair<*, *>
                val dirPath = dirPathAndLogLevel.first as String?
                val initSuccess =
                    if (dirPath != null && File(dirPath).exists()) {
                        val logLevel = dirPathAndLogLevel.second as Int
                        val logFileValidTime =
                            getValue(config, logFileValidTimeIntervalKey)
                        // A native return code of 0 is treated as success.
                        ThanosNative.thanosInit(dirPath, logLevel, logFileValidTime) == 0
                    } else false

                // Reporting is enabled only when native init succeeded.
                getInternalApi()?.setReportEnabled(initSuccess)

                ThanosSelfLog.d(TAG) { "thanos init result = $initSuccess, dirPath = $dirPath" }
                getInternalApi()?.let {
                    // 如果当前Activity已经是处于前台的状态，则触发上传
                    if (it.isForeground()) {
                        // isInit = true delays the first upload by proactiveUploadDelay, which is
                        // 5 seconds.
                        uploadLogFileProactive(isInit = true)
                        uploadLogFileByTimerNoVerify()
                    }
                }
            }

            PROACTIVE_UPLOAD_WHAT -> {
                // The upload runs only when the needStop flag is false.
                getValue(config, needStopKey).takeIf { it.not() }?.let {
                    if (getInternalApi()?.isInitialized() != true) return false // 未成功初始化不会去上传

                    // 有接口调用正在进行，延迟直到接口调用结束再触发一次主动上传
                    if (ApiCallCounter.isZero().not()) {
                        ThanosSelfLog.d(TAG) { "delay upload once" }
                        // ApiCallCounter has one idleCallback slot, so repeated deferrals
                        // overwrite each other.
                        ApiCallCounter.idleCallback = idleCallback
                        return false
                    }

                    // Queued proactive and internal timer messages are dropped so they don't
                    // upload again right after this one. A pending configuration-changed message
                    // stays in the queue.
                    mHandler.removeMessages(PROACTIVE_UPLOAD_WHAT)
                    mHandler.removeMessages(PROACTIVE_UPLOAD_WHAT_AFTER_INTERNAL_TIMER)

                    network.uploadLogFiles(ThanosNative.fetchLogFile())
                }
            }

            PROACTIVE_UPLOAD_WHAT_AFTER_CONFIGURATION_CHANGED,
            PROACTIVE_UPLOAD_WHAT_AFTER_INTERNAL_TIMER -> {
                // Both stop flags must be off, and the app must be in the foreground and
                // initialized.
                if (getValue(config, needStopKey)
                        .not()
                    && getValue(config, needStopHeartbeatKey).not()
                ) {
                    if (getInternalApi()?.isForeground() != true) return false
                    if (getInternalApi()?.isInitialized() != true) return false

                    // 有接口调用正在进行，延迟直到接口调用结束再触发一次主动上传
                    if (ApiCallCounter.isZero().not()) {
                        ThanosSelfLog.d(TAG) { "delay upload once" }
                        ApiCallCounter.idleCallback = idleCallback
                        return false
                    }

                    // 取消已排队的定时上传消息，确保定时器唯一
                    mHandler.removeMessages(PROACTIVE_UPLOAD_WHAT_AFTER_INTERNAL_TIMER)
                    mHandler.removeMessages(PROACTIVE_UPLOAD_WHAT_AFTER_CONFIGURATION_CHANGED)

                    // The next heartbeat is scheduled before this upload. With an interval of 60,
                    // the next timer message comes about 60 s later, which keeps the loop going.
                    uploadLogFileByTimerNoVerify()
                    network.uploadLogFiles(ThanosNative.fetchLogFile())
                }
            }

            EXIT_MESSAGE_WHAT -> {
                // Native state is destroyed before the thread is told to stop.
                ThanosNative.destroy()
                quit()
            }

            WRITE_MESSAGE_WHAT -> {
                (message.obj as () -> ByteArray?)()?.let {
                    ThanosNative.writeMessageData(it, it.size)
                }
            }

            DELETE_LOG_FILE_WHAT -> {
                ThanosNative.deleteLogFile(message.obj as String)
            }

            DELETE_ALL_LOG_FILES_WHAT -> {
                ThanosNative.deleteAllLogFile()
            }

            SIMULATE_ON_GOOD_FETCH_MESSAGE_WHAT -> {
                ThanosNative.simulateGoodFetchLogFile()
            }

            SIMULATE_ON_BAD_FETCH_MESSAGE_WHAT -> {
                ThanosNative.simulateBadFetchLogFile()
            }
        }
        return false
    }

    private fun quit() {
        // quitSafely, available from API 18, still runs messages that are already due. quit drops
        // every pending message.
        if (Build.VERSION.SDK_INT >= 18) {
            mHandlerThread.quitSafely()
        } else {
            mHandlerThread.quit()
        }
    }

    /**
     * The callback clears itself first and then posts a timer message. That message checks all the
     * upload conditions again when it runs.
     */
    private val idleCallback = Runnable {
        ApiCallCounter.idleCallback = null
        postMessage(PROACTIVE_UPLOAD_WHAT_AFTER_INTERNAL_TIMER)
    }

    private fun uploadLogFileByTimerNoVerify() {
        val heartbeatInterval =
            getValue(config, heartbeatIntervalKey).toLong()
        ThanosSelfLog.d(TAG) { "uploadLogFileByTimerNoVerify is called, heartbeatInterval = $heartbeatInterval" }
        sendMessageDelayedWithSeconds(
            PROACTIVE_UPLOAD_WHAT_AFTER_CONFIGURATION_CHANGED,
            heartbeatInterval
        )
    }

    /**
     * This public entry checks both stop flags and initialization, but not foreground state. The
     * timer handler checks foreground state later.
     */
    fun uploadLogFileByTimer() {
        if (getValue(config, needStopKey).not()
            && getValue(config, needStopHeartbeatKey).not()
        ) {
            if (getInternalApi()?.isInitialized() != true) return

            uploadLogFileByTimerNoVerify()
        }
    }

    private fun uploadLogFileProactiveNoVerify(isInit: Boolean) {
        // With isInit the delay is 5 seconds; otherwise the message is queued without delay.
        val delayTime = if (isInit) proactiveUploadDelay else 0L
        ThanosSelfLog.d(TAG) { "uploadLogFileProactiveNoVerify is called, delayTime = $delayTime" }
        sendMessageDelayedWithSeconds(
            PROACTIVE_UPLOAD_WHAT,
            delaySecond = delayTime
        )
    }

    fun uploadLogFileProactive(isInit: Boolean) {
        // Only needStop is checked here; needStopHeartbeatKey does not block proactive uploads.
        if (getValue(config, needStopKey).not()) {
            if (getInternalApi()?.isInitialized() != true) return

            uploadLogFileProactiveNoVerify(isInit)
        }
    }
}
