/*
 * Bridges Flutter to the native recorder and scorer: Dart sends commands over a method channel and
 * receives progress, results and errors over an event channel. Attaching to the engine builds the
 * Gson instance, the grade service manager and both channels, and detaching unregisters the
 * handlers. onListen and onCancel store or clear the event sink, and each start command hands the
 * sink held at that moment to a new StartRecorderCallback. That callback wraps every event as a
 * JSON object whose single value is itself a JSON string, and maps recorder and scorer exceptions
 * to coded sink errors.
 */
package com.liulishuo.sprout.flutter.channels

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.instrument.GradeServiceManager
import com.liulishuo.sprout.instrument.IRecorder
import com.liulishuo.sprout.instrument.IScoreGradeService
import com.liulishuo.sprout.instrument.RecordManager
import com.liulishuo.sprout.utils.SproutLog
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterRecordBridge : FlutterPlugin, EventChannel.StreamHandler,
    MethodChannel.MethodCallHandler {

    companion object {
        const val TAG = "FlutterRecorder"
        /**
         * The Dart side must use these same names: the action channel carries commands in, and the
         * event channel carries callback output back.
         */
        private const val ACTION_CHANNEL_NAME = "com.liulishuo.sprout.scorer_recorder_action"
        private const val EVENT_CHANNEL_NAME = "com.liulishuo.sprout.scorer_recorder_event"
    }

    /**
     * Set only in onAttachedToEngine, so any method call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gradeServiceManager: GradeServiceManager
    private lateinit var gson: Gson

    /**
     * Null until Dart listens and again after it cancels; a start command issued while it is null
     * gives its callback no sink, so that recording reports nothing.
     */
    private var eventSink: EventChannel.EventSink? = null
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        gson = Gson()
        gradeServiceManager = GradeServiceManager(
            flutterPluginBinding.applicationContext, RecordManager(),
            { flutterPluginBinding.applicationContext.cacheDir.absolutePath })

        methodChannel =
            MethodChannel(flutterPluginBinding.binaryMessenger, ACTION_CHANNEL_NAME)
        methodChannel?.setMethodCallHandler(this)

        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, EVENT_CHANNEL_NAME)
        eventChannel?.setStreamHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Handlers are unregistered before the channels are dropped, so the messenger stops
        // routing calls and listen requests to this instance.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        eventChannel?.setStreamHandler(null)
        eventChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        SproutLog.d(TAG, "flutter onMethodCall ${call.method}")
        // Start arguments are expected as a JSON string that Gson maps onto StartRecordScoreParam,
        // and the sink current at this moment is bound to that recording. Method names not listed
        // match no branch and do nothing.
        when (call.method) {
            "start_record_score" -> startRecordScore(
                gson.fromJson(
                    call.arguments.toString(),
                    StartRecordScoreParam::class.java
                ), eventSink
            )
            "stop_record_score" -> stopRecordScore()
            "pause_score" -> pauseScore()
            "resume_score" -> resumeScore()
        }
    }

    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink?) {
        // Only later start commands pick up this sink; callbacks already created keep the sink
        // they were given.
        this.eventSink = eventSink
    }

    override fun onCancel(arguments: Any?) {
        this.eventSink = null
    }

    data class StartRecordScoreParam(
        val spokenText: String,
        val scorerMeta: String?,
        val modelFileName: String,
        val maxRecordDuration: Float = 150f,
        val shouldAutoFinish: Boolean = true,
        val autoFinishConfig: JsonObject,
        val audioCollectionMeta: JsonObject?
    ) : Validatable, SPKeepable {
        /**
         * Valid only when spokenText and modelFileName both contain non-whitespace characters; no
         * other field is checked.
         */
        override fun isValidate(): Boolean {
            return spokenText.isNotBlank() && modelFileName.isNotBlank()
        }
    }

    private fun startRecordScore(
        startRecordScoreParam: StartRecordScoreParam,
        eventSink: EventChannel.EventSink?
    ) {
        SproutLog.d(TAG, "startRecordScoreParam = $startRecordScoreParam")
        // Each duration defaults to 0 when its key is not present.
        var silenceDurationBefore = 0f
        var silenceDurationAfter = 0f
        // For example, autoFinishConfig {"beginSilenceDuration":1.5} gives 1.5 before and 0 after.
        // If a key is present but its value is not numeric, asFloat throws.
        if (startRecordScoreParam.autoFinishConfig.has("beginSilenceDuration")) {
            silenceDurationBefore =
                startRecordScoreParam.autoFinishConfig["beginSilenceDuration"].asFloat
        }
        // the end silence duration, when given, is passed separately from the begin silence duration
        if (startRecordScoreParam.autoFinishConfig.has("endSilenceDuration")) {
            silenceDurationAfter =
                startRecordScoreParam.autoFinishConfig["endSilenceDuration"].asFloat
        }
        // Argument order matters here: the begin silence duration comes before the end one,
        // followed by audioCollectionMeta and a callback bound to the captured sink.
        gradeServiceManager.startRecording(
            startRecordScoreParam.spokenText,
            startRecordScoreParam.scorerMeta,
            startRecordScoreParam.modelFileName,
            startRecordScoreParam.maxRecordDuration,
            startRecordScoreParam.shouldAutoFinish,
            silenceDurationBefore, silenceDurationAfter, startRecordScoreParam.audioCollectionMeta,
            StartRecorderCallback(eventSink)
        )
    }

    private fun stopRecordScore() {
        SproutLog.d(TAG, "stopRecordScore")
        gradeServiceManager.stopRecording()
    }


    private fun pauseScore() {
        SproutLog.d(TAG, "pauseScore")
        gradeServiceManager.cancelScoring()
    }

    private fun resumeScore() {
        SproutLog.d(TAG, "resumeScore")
        gradeServiceManager.releaseResources()
    }

    /**
     * Keeps the sink it was created with, so the events for one recording go to the listener
     * present when it started. Every method does nothing when that sink is null.
     */
    class StartRecorderCallback(private val eventSink: EventChannel.EventSink?) :
        IScoreGradeService.StartRecorderCallback {

        override fun onStarted() {
            eventSink?.apply {
                val recordStartedJson = JsonObject().apply {
                    addProperty("recordStarted", true)
                }
                // The payload is double-encoded: the outer recordStarted value is the string
                // {"recordStarted":true}, so Dart has to decode twice.
                success(JsonObject().apply {
                    addProperty("recordStarted", recordStartedJson.toString())
                }.toString())
            }
        }

        override fun onSpokenText(spokenTextJsonString: String?) {
            eventSink?.apply {
                val realtimeOutputJsonObj = JsonObject().apply {
                    // The scorer's text is parsed as JSON and nested under realtimeOutput. That
                    // object is then serialized again as the string value of the outer
                    // realtimeOutput key, and malformed input throws from the parser here.
                    add("realtimeOutput", JsonParser().parse(spokenTextJsonString))
                }
                success(JsonObject().apply {
                    addProperty("realtimeOutput", realtimeOutputJsonObj.toString())
                }.toString())
            }
        }

        /**
         * Volume updates are not forwarded to Dart.
         */
        override fun onVolumeChanged(volume: Float) {
        }

        override fun onResult(
            scoreOverall: Number,
            scoreDetail: JsonElement,
            audioFilePath: String,
            audioDuration: Float
        ) {
            eventSink?.apply {
                success(JsonObject().apply {
                    val recordJsonObject = JsonObject().apply {
                        addProperty("scoreOverall", scoreOverall)
                        addProperty("audioFilePath", audioFilePath)
                        addProperty("audioDuration", audioDuration)
                        add("scoreDetail", scoreDetail)
                    }
                    // scoreOverall, audioFilePath, audioDuration and scoreDetail are collected in
                    // one object, and its string form becomes the value of recorderStop, the same
                    // double encoding as the other events.
                    addProperty("recorderStop", recordJsonObject.toString())
                }.toString())
            }
        }

        override fun onError(throwable: Throwable) {
            try {
                // Branches are tested in order and the first type match wins. Codes are sent as
                // strings, two different exception types share code 1503 with different messages,
                // and anything unmatched is reported with code 0.
                when {
                    throwable is IRecorder.RecorderBusyException -> // recorder busy
                        eventSink?.error(
                            1504.toString(),
                            "\u5f55\u97f3\u672a\u5b8c\u6210",
                            null
                        )
                    //score fail
                    throwable is IScoreGradeService.ScorerModelNotFoundException -> // model file not find
                        eventSink?.error(
                            1505.toString(),
                            "\u6a21\u578b\u6587\u4ef6\u4e0d\u5b58\u5728",
                            null
                        )
                    throwable is IScoreGradeService.ScorerErrorException -> // 算法出错
                        eventSink?.error(1503.toString(), "\u5f55\u97f3\u6253\u5206\u9519\u8bef", null)
                    throwable is IRecorder.RecorderNoStartException ->  //录发未开始
                        eventSink?.error(1503.toString(), "\u5f55\u97f3\u6253\u5206\u672a\u5f00\u59cb", null)
                    throwable is IScoreGradeService.ScorerEndException ->
                        eventSink?.error(1501.toString(), "\u7b97\u6cd5\u8fd4\u56de\u7ed3\u679c\u9519\u8bef", null)
                    else ->
                        eventSink?.error(0.toString(), "\u672a\u77e5\u9519\u8bef", null)
                }
            } catch (thr: Exception) {
                // Reached only if sending the error itself throws; the original throwable is
                // logged only on this path.
                thr.printStackTrace()
                SproutLog.e(TAG, "onRecorderError", throwable)
            }
        }

    }

}
