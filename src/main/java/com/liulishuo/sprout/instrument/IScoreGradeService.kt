/*
 * Declares a scoring service that starts a recording with grading parameters and reports through
 * StartRecorderCallback. The callback receives start, volume changes, spoken text, and a score
 * with its JSON report, audio id and duration, or an error. The ScoreException subclasses give
 * callers distinct error types to match on.
 */
package com.liulishuo.sprout.instrument

import com.google.gson.JsonElement
import com.google.gson.JsonObject

interface IScoreGradeService {

    fun startRecording(
        gradeType: String,
        correctMouthShape: String?,
        subType: String,
        prefix: Float,
        isFree: Boolean,
        threshold: Float,
        gamma: Float,
        docs: JsonObject?,
        startRecorderCallback: StartRecorderCallback,
    )

    fun stopRecording()
    fun cancelScoring()
    fun releaseResources()
    fun voiceRecordVolume(): Float


    interface StartRecorderCallback {
        fun onStarted()
        fun onResult(score: Number, report: com.google.gson.JsonElement, audioId: String, durationSec: Float)
        fun onError(e: Throwable)
        fun onVolumeChanged(volume: Float)
        fun onSpokenText(s: String?)
    }

    open class ScoreException(e: Throwable? = null) : Exception(e)

    class ScorerModelNotFoundException(e: Throwable? = null) : ScoreException(e)

    class ScorerErrorException(e: Throwable? = null) : ScoreException(e)

    class ScorerEndException(e: Throwable? = null) : ScoreException(e)
}
