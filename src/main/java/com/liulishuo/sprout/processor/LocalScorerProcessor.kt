package com.liulishuo.sprout.processor

import android.content.Context
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingoscorer.LingoScorer
import com.liulishuo.lingoscorer.LingoScorerBuilder
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Scores the recording while it is made: the PCM goes to the scorer that the builder makes, and
 * the scorer's JSON report is in [report] once the recording ends. The intonation flag and the
 * thresholds are kept as the caller gives them.
 */
class LocalScorerProcessor(
    context: Context,
    builder: LingoScorerBuilder<*>,
    val enableIntonation: Boolean,
    val thresholdMin: Float,
    val thresholdMax: Float
) : AudioProcessor {

    /**
     * One scorer for the processor's whole life: each recording's start() restarts it, and
     * release() frees it.
     */
    private val scorer: LingoScorer = builder.createScorer()

    /**
     * Volatile, since cancel() may be called from a thread other than the recording's.
     */
    @Volatile
    private var cancelled = false

    /** The scorer's report, set by end(); null before, or when scoring was cancelled. */
    var report: String? = null
        private set

    fun setRealTimeOutputHandler(handler: LingoScorer.RealTimeOutputHandler?) {
        scorer.setRealTimeOutputHandler(handler)
    }

    /** Drops the rest of this recording: nothing more is scored and no report is made. */
    fun cancel() {
        cancelled = true
    }

    override fun start() {
        // Clears the last recording's report and cancellation.
        report = null
        cancelled = false
        scorer.start()
    }

    override fun process(bytes: ByteArray, size: Int) {
        if (cancelled) return
        // 16-bit little-endian PCM, two bytes a sample.
        val samples = ShortArray(size / 2)
        ByteBuffer.wrap(bytes, 0, size).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
        scorer.process(samples, samples.size)
    }

    /**
     * Never asks the recorder to stop; the recording is ended from outside.
     */
    override fun shouldStop() = false

    override fun end() {
        if (!cancelled) report = scorer.end()
    }

    override fun release() {
        scorer.release()
    }
}
