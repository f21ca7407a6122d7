package com.liulishuo.sprout.processor

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.sox.SoxEncoder

/**
 * Encodes the recorded 16 kHz, 16-bit mono PCM to an mp3 file through SoX. The file's path is
 * asked of the generator when recording starts.
 */
class SoxEncoderProcessor(private val outputFileGenerator: OutputFileGenerator) : AudioProcessor {

    fun interface OutputFileGenerator {
        fun generateFilePath(): String
    }

    var filePath: String = ""
        private set

    private var handle = 0L
    private var pcmBytes = 0L

    /** Length of the audio encoded so far. */
    val durationInMills: Long
        get() = pcmBytes * 1000 / BYTES_PER_SECOND

    override fun start() {
        filePath = outputFileGenerator.generateFilePath()
        // The encoder opens the file itself, so its directory must exist first.
        createParentDirs(java.io.File(filePath))
        // Reset for each recording, so the duration counts only this file.
        pcmBytes = 0
        handle = SoxEncoder.open(filePath, SAMPLE_RATE, CHANNELS)
        check(handle != 0L) { "sox encoder can't open $filePath" }
    }

    override fun process(bytes: ByteArray, size: Int) {
        // A failed write throws and ends the recording, and its bytes aren't counted.
        check(SoxEncoder.write(handle, bytes, size) == 0) { "sox encoder failed" }
        pcmBytes += size
    }

    override fun shouldStop() = false

    override fun end() {
        val result = SoxEncoder.close(handle)
        // Cleared before the check, so release() never closes the same handle again after a failed
        // close.
        handle = 0
        check(result == 0) { "sox encoder can't finish $filePath" }
    }

    override fun release() {
        if (handle != 0L) {
            SoxEncoder.close(handle)
            handle = 0
        }
    }

    private companion object {
        const val SAMPLE_RATE = 16000
        const val CHANNELS = 1
        const val BYTES_PER_SECOND = SAMPLE_RATE * CHANNELS * 2
    }
}
