/*
 * Adapts an IScoreGradeService to the IScorerRecorder bridge: it keeps recording settings parsed
 * from JSON strings, starts a scored recording against a model file, and relays the service's
 * events to one registered listener. The service comes from the injected factory, chosen by input
 * type, and the init block picks a default so it exists before any call. Settings set through the
 * setters are only read when start runs, so they must be set before it. The listener can be set or
 * replaced at any time, because each event reads the current one.
 */
package com.liulishuo.sprout.aix.binding

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.lingococos2dx.aix.bridge.IScorerRecorder
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.SproutAssetIniter
import com.liulishuo.sprout.instrument.IScoreGradeService
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File

class AIXScoreGrade(private val gradeScoreManagerFactory: (IScorerRecorder.InputType) -> IScoreGradeService,
                    private val dirProvider: () -> String) : IScorerRecorder {

    private var callback: IScorerRecorder.RecorderCallback? = null

    private var inputType: IScorerRecorder.InputType? = null
    /**
     * Always assigned from the init block, since inputType starts null and so the first
     * setInputType call never returns early.
     */
    private lateinit var gradeScoreManager: IScoreGradeService

    private var shouldAutoFinish = false
    private var autoCuttingConfig = ""
    private var maxRecordDuration = 150.0f
    private var beginSilenceDuration = 0
    private var endSilenceDuration = 0

    init {
        setInputType(IScorerRecorder.InputType.OutSourcePCM)
    }

    /**
     * The asset setup runs on an io thread and only once the returned Completable is subscribed.
     */
    override fun init(): Completable {
        SproutLog.i(TAG, "init")
        return Completable.create {
            SproutAssetIniter.initAssets(SproutApplication.getInstance() as Context)
            SproutLog.i(TAG, "init Complete")
            it.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    override fun autoCuttingConfig(): String {
        return this.autoCuttingConfig
    }

    override fun setAutoCuttingConfig(config: String) {
        SproutLog.i(TAG, "setAutoCuttingConfig: " + config)
        this.autoCuttingConfig = config
        // An empty string is stored but keeps the auto-cut, begin-silence and end-silence values
        // from the last non-empty config.
        if (this.autoCuttingConfig.isEmpty()) {
            return
        }

        val parsedConfig = JsonParser().parse(this.autoCuttingConfig)

        // A config that is not a JSON object makes Gson throw here; keys that are absent leave
        // their earlier values as they were.
        val configObject = parsedConfig.asJsonObject
        if (configObject.has("autoCut")) {
            this.shouldAutoFinish = configObject.get("autoCut").asBoolean
        }

        if (configObject.has("beginSilenceDuration")) {
            this.beginSilenceDuration = configObject.get("beginSilenceDuration").asInt
        }

        if (configObject.has("endSilenceDuration")) {
            this.endSilenceDuration = configObject.get("endSilenceDuration").asInt
        }
    }

    override fun setInputType(inputType: IScorerRecorder.InputType) {
        // Re-setting the current type keeps the existing service instead of building a new one
        // through the factory.
        if (this.inputType == inputType) return
        this.inputType = inputType
        this.gradeScoreManager = gradeScoreManagerFactory(inputType)
    }

    override fun maxRecordDuration(): Int {
        SproutLog.i(TAG, "maxRecordDuration: " + this.maxRecordDuration)
        // Stored as a float for startRecording; the setter only takes whole numbers, so the
        // truncation returns them unchanged, e.g. the default 150.0f reads as 150.
        return this.maxRecordDuration.toInt()
    }

    override fun setMaxRecordDuration(duration: Int) {
        SproutLog.i(TAG, "setMaxRecordDuration: " + duration)
        this.maxRecordDuration = duration.toFloat()
    }

    override fun voiceRecordVolume(): Float {
        return gradeScoreManager.voiceRecordVolume()
    }

    override fun start(modelFileName: String, scorerMeta: String, audioCollectionMedta: String) {
        SproutLog.i(TAG, "start " + modelFileName + "  " + scorerMeta + "   " + audioCollectionMedta)

        var hint = ""
        var scorerMetaText: String? = scorerMeta
        // scorerMeta must be a JSON object with a string "type"; for "readaloud" it must also have
        // "refText".
        val scorerMetaJson = JsonParser().parse(scorerMeta)
        // Read-aloud scoring passes the reference text instead of the scorer meta
        if (scorerMetaJson.asJsonObject.get("type").asString == "readaloud") {
            hint = scorerMetaJson.asJsonObject.get("refText").asString
            scorerMetaText = null
        }

        // The directory is asked for again on every start, so the model path follows whatever
        // dirProvider returns at that moment.
        val modeFilePath = File(dirProvider(), modelFileName)
        // A new WrapCallback is passed on each start; as an inner class it reads the current
        // listener when events arrive, not when recording begins.
        gradeScoreManager.startRecording(hint, scorerMetaText, modeFilePath.absolutePath, maxRecordDuration, shouldAutoFinish,
                beginSilenceDuration.toFloat(), endSilenceDuration.toFloat(),
                JsonParser().parse(audioCollectionMedta).asJsonObject, WrapCallback())
    }

    override fun pause() {
        SproutLog.i(TAG, "pause")
        gradeScoreManager.cancelScoring()
    }

    override fun resume() {
        SproutLog.i(TAG, "resume")
        gradeScoreManager.releaseResources()
    }

    override fun stop() {
        SproutLog.i(TAG, "stop")
        gradeScoreManager.stopRecording()
    }

    override fun setListener(callback: IScorerRecorder.RecorderCallback) {
        this.callback = callback
    }

    private inner class WrapCallback : IScoreGradeService.StartRecorderCallback {

        override fun onVolumeChanged(volume: Float) {

        }

        /**
         * Flattens the result into one JSON string, e.g. score 85 and duration 3.2 give
         * {"scoreOverall":85,"audioFilePath":…,"audioDuration":3.2,"scoreDetail":…}, and delivers
         * it through onProgress.
         */
        override fun onResult(scoreOverall: Number, scoreDetail: JsonElement, audioFilePath: String, audioDuration: Float) {
            val result = JsonObject()
            result.addProperty("scoreOverall", scoreOverall)
            result.addProperty("audioFilePath", audioFilePath)
            result.addProperty("audioDuration", audioDuration)
            result.add("scoreDetail", scoreDetail)

            val realResult = result.toString()
            callback?.onProgress(realResult)
        }

        override fun onSpokenText(text: String?) {
            callback?.onSuccess(text!!)
        }

        override fun onError(error: Throwable) {
            error.printStackTrace()
            SproutLog.e(TAG, "onRecorderError", error)
            // Every service error reaches the listener with the same code, 1500, and the same
            // message; the throwable itself goes only to the log.
            callback?.onError(1500, "onRecorder start Error")
        }

        override fun onStarted() {
            callback?.onStart()
            SproutLog.i(TAG, "onRecorderStart")
        }

    }

    companion object {
        private const val TAG = "AIXScoreGrade"
    }
}
