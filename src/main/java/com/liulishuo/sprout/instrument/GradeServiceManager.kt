/*
 * Runs one recording session that feeds the recorder's audio to four processors at once: a WAV
 * writer, a sox encoder, an Opus encoder and a local speech scorer. The init block registers
 * recorder listeners once; they forward start, volume and error events to whatever callback is
 * current. startRecording builds fresh processors with timestamped paths, hands them to the
 * recorder by key and starts it. When the recorder stops, onStop reads the scorer's JSON report,
 * returns the overall score with the WAV path, and uploads the sox-encoded file with the metadata
 * and spoken text.
 */
package com.liulishuo.sprout.instrument

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.engzo.lingorecorder.processor.WavProcessor
import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder
import com.liulishuo.lingoscorer.TelisLingoScorerBuilder
import com.liulishuo.sprout.processor.LocalScorerProcessor
import com.liulishuo.sprout.processor.OpusProcessor
import com.liulishuo.sprout.processor.SoxEncoderProcessor
import com.liulishuo.sprout.utils.SproutLog
import java.io.File

class GradeServiceManager(
    private val context: Context,
    private val recordManager: IRecorder,
    private val recordStoragePath: () -> String
) : IScoreGradeService {

    companion object {
        private const val TAG = "GradeServiceManager"
    }

    /**
     * Replaced on every startRecording; the listeners read it at event time, so events reach the
     * most recent caller.
     */
    private var startRecorderCallback: IScoreGradeService.StartRecorderCallback? = null

    // 提供默认的录音 Processors 的配置
    private var wavProcessor: WavProcessor? = null
    /**
     * These stay null until startRecording; onStop dereferences them with !!, and any failure
     * there ends in its catch block as ScorerErrorException.
     */
    private var soxEncoderProcessor: SoxEncoderProcessor? = null
    private var opusProcessor: OpusProcessor? = null
    private var localScorerProcessor: LocalScorerProcessor? = null
    /**
     * Used only for the Opus encoder: 16 kHz mono at 24000 bit/s.
     */
    private val sampleRate = 16000
    private val channels = 1
    private val bitrate = 24000

    private var audioCollectionMeta: JsonObject? = null
    private var spokenText: String? = null

    /**
     * True means no active session; starting at true makes stopRecording a no-op before the first
     * start.
     */
    private var isStop: Boolean = true

    init {
        recordManager.configure {
            onStart {
                startRecorderCallback?.onStarted()
                SproutLog.i(TAG, "start")
            }
            // The recorder passes the recorded duration, which is forwarded to onResult and the
            // upload.
            onStop(this@GradeServiceManager::onStop)
            onVolume {
                startRecorderCallback?.onVolumeChanged(it)
            }
            onError(this@GradeServiceManager::handleError)
        }
    }

    /**
     * 录音结束，处理评分结果，上传录音
     */
    private fun onStop(duration: Float) {
        try {
            SproutLog.i(TAG, "stop from record callback $duration")
            val parser = JsonParser()
            // The report must parse to a JSON object; any other kind makes asJsonObject throw into
            // the catch block.
            val result = parser.parse(localScorerProcessor!!.report)
            result.asJsonObject.let {
                if (!it.has("error")) {
                    SproutLog.i(TAG, "onRecorderStop $it")
                    // A report without "overall" scores 0; for example {"overall": 85} reports 85.
                    val score = it["overall"]?.asNumber ?: 0
                    startRecorderCallback?.onResult(score, it, wavProcessor!!.filePath, duration)
                    RecordUploadManager.uploadRecording(context, soxEncoderProcessor!!.filePath, audioCollectionMeta, it, duration, spokenText!!)
                } else {
                    // A report carrying an "error" key yields ScorerEndException and nothing is
                    // uploaded.
                    startRecorderCallback?.onError(IScoreGradeService.ScorerEndException())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            startRecorderCallback?.onError(IScoreGradeService.ScorerErrorException())
        } finally {
            // Runs on every path, so the session counts as stopped even after a failed report.
            isStop = true
        }
    }

    private fun handleError(e: Throwable) {
        e.printStackTrace()
        SproutLog.e(TAG, "handleError", e)
        startRecorderCallback?.onError(e)
    }

    override fun startRecording(
        spokenText: String,
        exerciseId: String?,
        modelPath: String,
        exceptedRecordDuration: Float,
        enableIntonation: Boolean,
        thresholdMin: Float,
        thresholdMax: Float,
        audioCollectionMeta: JsonObject?,
        callback: IScoreGradeService.StartRecorderCallback
    ) {
        this.spokenText = spokenText
        this.audioCollectionMeta = audioCollectionMeta
        startRecorderCallback = callback
        try {
            // Each path takes its own currentTimeMillis call, so the three files of one session
            // may carry different stamps.
            wavProcessor = WavProcessor(
                File(recordStoragePath(), System.currentTimeMillis().toString() + ".wav").absolutePath
            )
            // The sox path is passed as a lambda rather than a fixed string.
            soxEncoderProcessor = SoxEncoderProcessor {
                File(recordStoragePath(), System.currentTimeMillis().toString() + ".mp3").absolutePath
            }
            opusProcessor = OpusProcessor(sampleRate, channels, bitrate)
            opusProcessor?.outputPath =
                File(recordStoragePath(), System.currentTimeMillis().toString() + ".opus").absolutePath
            localScorerProcessor = createLocalScorerProcessor(
                context,
                spokenText,
                exerciseId,
                modelPath,
                enableIntonation,
                thresholdMin,
                thresholdMax
            ) // 实时评分
            // 记录录音
            recordManager.setProcessorsBuilder { mapOf(
                "wav" to wavProcessor!!,
                "mp3" to soxEncoderProcessor!!,
                "opus" to opusProcessor!!,
                "score" to localScorerProcessor!!
            ) }
            // The processor map must be set before start; the duration is truncated, so 3.9
            // becomes 3.
            recordManager.start(exceptedRecordDuration.toInt())
            // Set only after start returns without throwing, so a failed start leaves
            // stopRecording guarded.
            isStop = false
        } catch (e: Exception) {
            SproutLog.e(TAG, "start error ", e)
            callback.onError(e)
            // On any setup failure the recorder is stopped and the caller gets the original
            // exception.
            recordManager.stop()
        }
    }

    private fun createLocalScorerProcessor(
        context: Context,
        spokenText: String,
        exerciseId: String?,
        localScorerModelDir: String,
        enableIntonation: Boolean,
        thresholdMin: Float,
        thresholdMax: Float
    ): LocalScorerProcessor {
        val modelDir = File(localScorerModelDir)
        // A missing model directory throws before anything is logged; startRecording catches it
        // and reports it.
        if (!modelDir.exists()) {
            // 目录不存在
            throw IScoreGradeService.ScorerModelNotFoundException()
        }
        SproutLog.i(TAG, "createScoreGrade $spokenText $exerciseId $localScorerModelDir $thresholdMin $thresholdMax")
        // A non-null exerciseId selects the Telis builder keyed by exercise; otherwise the Engzo
        // builder scores against the spoken text.
        val processor: LocalScorerProcessor = if (exerciseId != null) {
            LocalScorerProcessor(
                context,
                TelisLingoScorerBuilder().setExercise(TelisLingoScorerBuilder.Exercise(exerciseId, modelDir.absolutePath)),
                enableIntonation,
                thresholdMin,
                thresholdMax
            )
        } else {
            LocalScorerProcessor(
                context,
                EngzoLingoScorerBuilder().setSentence(EngzoLingoScorerBuilder.Sentence(modelDir.absolutePath, spokenText)),
                enableIntonation,
                thresholdMin,
                thresholdMax
            )
        }
        processor.setRealTimeOutputHandler { text ->
            SproutLog.i(TAG, "RealTimeOutput: $text")
            // Partial recognized text is trimmed before reaching the caller.
            startRecorderCallback?.onSpokenText(text.trim())
        }
        return processor
    }

    override fun stopRecording() {
        SproutLog.i(TAG, "call stop recorder $isStop")
        if (isStop) {
            return
        }
        isStop = true
        // Detaching the handler stops further partial-text events once stopping begins.
        localScorerProcessor?.setRealTimeOutputHandler(null)
        recordManager.stop()
    }

    override fun voiceRecordVolume(): Float {
        return recordManager.volume
    }

    override fun cancelScoring() {
        // Acts only on the latest scorer and does nothing before the first start.
        localScorerProcessor?.cancel()
    }

    override fun releaseResources() {
        localScorerProcessor?.release()
    }
}
