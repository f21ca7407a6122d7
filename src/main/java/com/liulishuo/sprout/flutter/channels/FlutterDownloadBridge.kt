/*
 * Connects Flutter to the native downloader. Calls on the method channel carry JSON arguments,
 * which Gson parses into TaskData. Started tasks are stored in taskMap under the uuid the caller
 * sends. Download callbacks report progress, failure or success back as JSON Action events through
 * the event sink, and a finished or failed task is then removed from the map. The channels exist
 * only after onAttachedToEngine, and events are sent only after Dart has started listening,
 * because the sink is null until then.
 */
package com.liulishuo.sprout.flutter.channels

import com.google.gson.Gson
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.jsbridge.IDownload
import com.liulishuo.sprout.utils.SproutLog
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterDownloadBridge(private val downloader: IDownload) : FlutterPlugin {

    private var eventChannel: EventChannel? = null
    private var methodChannel: MethodChannel? = null
    /**
     * Set by onListen; until then every send method is a no-op through the safe call.
     */
    private var eventSink: EventChannel.EventSink? = null
    private val gson = Gson()
    /**
     * Keyed by uuid; an entry lives from task creation until its error or complete callback, so a
     * repeated start for the same uuid resumes the stored task rather than creating a new one.
     */
    private var taskMap = hashMapOf<String, BaseDownloadTask>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        eventChannel = EventChannel(binding.binaryMessenger, EVENT_CHANNEL).apply {
            setStreamHandler(StreamHandler())
        }
        methodChannel = MethodChannel(binding.binaryMessenger, ACTION_CHANNEL).apply {
            setMethodCallHandler(MethodChannelHandler())
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        release()
    }

    /**
     * Detaches both handlers and drops the channel references; eventSink and taskMap are left as
     * they are.
     */
    fun release() {
        methodChannel?.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
        methodChannel = null
        eventChannel = null
    }

    private inner class StreamHandler : EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
            eventSink = sink
        }

        /**
         * Keeps eventSink as it is, so events may still be sent to the old sink after a cancel.
         */
        override fun onCancel(arguments: Any?) {
        }
    }

    private inner class MethodChannelHandler : MethodChannel.MethodCallHandler {
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            // For stop, the argument string itself is the uuid; the other actions parse it as a
            // TaskData JSON object.
            when (call.method) {
                STOP_ACTION -> {
                    stopTask(call.arguments.toString())
                    result.success(null)
                }
                CHECK_ACTION -> {
                    val data = gson.fromJson(call.arguments.toString(), TaskData::class.java)
                    result.success(downloader.isDownloadCompleted(data.url, data.md5, data.url))
                }
                START_ACTION -> {
                    val data = gson.fromJson(call.arguments.toString(), TaskData::class.java)
                    startTask(data)
                    result.success(null)
                }
                // Uses generateFileTask, whose success event carries the downloaded file path and
                // the caller's extra.
                START_NO_UNZIP_ACTION -> {
                    val data = gson.fromJson(call.arguments.toString(), TaskData::class.java)
                    startTask(data, false)
                    result.success(null)
                }
            }
        }
    }

    private fun stopTask(uuid: String) {
        SproutLog.i(TAG, "stopTask uuid: $uuid")
        // Pausing keeps the map entry, so a later start with this uuid calls start() on the same
        // task.
        taskMap[uuid]?.pause()
    }

    /**
     * Filled by Gson from the caller's JSON; toString is used only in log lines and shows url, dir
     * and isStop.
     */
    private data class TaskData(
        val url: String,
        val dir: String,
        val uuid: String,
        val md5: String,
        var isStop: Boolean = false,
        val extra: String
    ) : SPKeepable {

        override fun toString(): String {
            return "url: $url\ndir : $dir\nisStop : $isStop"
        }
    }

    private fun startTask(
        data: TaskData,
        isDirectory: Boolean = true
    ) {
        try {
            SproutLog.i(TAG, "startTask $data")
            if (!data.url.startsWith("http://") && !data.url.startsWith("https://")) {
                SproutLog.e(
                    TAG,
                    "download url illegal",
                    IllegalArgumentException()
                )
                sendFail(data.uuid)
                return
            }
            // A known uuid means the task was paused or is still running, so it is started again
            // instead of being rebuilt.
            if (taskMap.containsKey(data.uuid)) {
                SproutLog.i(TAG, "task ${data.uuid} restart")
                taskMap[data.uuid]?.start()
            } else {
                SproutLog.i(TAG, "task ${data.uuid} to download")
                if (isDirectory) {
                    generateTask(data)
                } else {
                    generateFileTask(data)
                }?.let {
                    taskMap[data.uuid] = it
                }
            }
        } catch (e: Exception) {
            sendFail(data.uuid)
            SproutLog.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * Zip download; on success the reported path is the target dir, and no extra is sent.
     */
    private fun generateTask(data: TaskData) = downloader
        .downloadZip(data.url, data.md5, data.dir, object : IDownload.DownloadZipCallback {
            override fun onProgress(current: Long, total: Long) {
                // sendProgress takes total before current, so the callback's order is swapped
                // here.
                sendProgress(data.uuid, total, current)
            }

            override fun onError(failedUrl: String, e: Throwable?) {
                SproutLog.e(TAG, "onError  $failedUrl  task: $data", e)
                sendFail(data.uuid)
                taskMap.remove(data.uuid)
            }

            override fun onComplete() {
                SproutLog.i(TAG, "onComplete $data")
                sendSuccess(data.uuid, data.dir)
                taskMap.remove(data.uuid)
            }
        })

    /**
     * Single-file download; the uuid is passed in so the callbacks can report under it.
     */
    private fun generateFileTask(data: TaskData): BaseDownloadTask? {
        return downloader
            .downloadFile(
                data.uuid,
                data.url,
                data.md5,
                data.dir,
                object : IDownload.DownloadFileCallback {
                    override fun onFileProgress(current: Long, total: Long, uuid: String) {
                        sendProgress(uuid, total, current)
                    }

                    override fun onFileError(failedUrl: String, uuid: String, e: Throwable?) {
                        SproutLog.e(
                            TAG,
                            "onError failedUrl = $failedUrl, uuid = $uuid",
                            e
                        )
                        sendFail(data.uuid)
                        taskMap.remove(data.uuid)
                    }

                    override fun onFileComplete(uuid: String, path: String) {
                        SproutLog.i(TAG, "onComplete uuid = $uuid, path = $path")
                        sendSuccess(uuid, path, data.extra)
                        taskMap.remove(uuid)
                    }
                })
    }

    /**
     * Gson writes the enum by name and leaves out null fields, e.g.
     * {"actionName":"PROGRESS","actionData":{"totalLength":100,"currentLength":40},"uuid":"a"}.
     */
    private fun <T> toJson(action: Action<T>) = gson.toJson(action)

    private fun sendFail(uuid: String) {
        // The type argument is explicit because a null actionData gives nothing to infer T from.
        eventSink?.success(toJson(Action<Any?>(ActionName.FAIL, null, uuid)))
    }

    private fun sendProgress(uuid: String, total: Long, current: Long) {
        eventSink?.success(toJson(Action(ActionName.PROGRESS, ActionProgress(total, current), uuid)))
    }

    private fun sendSuccess(uuid: String, path: String, ext: String? = null) {
        eventSink?.success(toJson(Action(ActionName.SUCCEED, path, uuid, ext)))
    }

    private data class ActionProgress(
        val totalLength: Long,
        val currentLength: Long
    ) : SPKeepable

    /**
     * Envelope for every event sent to Dart; actionData is a path string, an ActionProgress, or
     * null.
     */
    private data class Action<T>(
        val actionName: ActionName,
        val actionData: T?,
        val uuid: String,
        val extra: String? = null
    ) : SPKeepable

    private enum class ActionName {
        SUCCEED, FAIL, PROGRESS
    }

    /**
     * Channel names and the method names that onMethodCall dispatches on.
     */
    companion object {
        private const val TAG = "FlutterDownloadBridge"
        private const val EVENT_CHANNEL = "com.liulishuo.sprout.download_event"
        private const val ACTION_CHANNEL = "com.liulishuo.sprout.download_action"
        private const val START_ACTION = "download_start"
        private const val STOP_ACTION = "download_stop"
        private const val CHECK_ACTION = "download_check"
        private const val START_NO_UNZIP_ACTION = "download_start_no_unzip"
    }
}
