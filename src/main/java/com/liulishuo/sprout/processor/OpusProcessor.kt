/*
 * Encodes 16-bit little-endian PCM chunks into an Opus file as an AudioProcessor. start chooses
 * the output path (the generator's if one is set, otherwise a new temp .ogg file), prepares its
 * directory and opens the file through the encoder. process converts each byte chunk to shorts and
 * writes them, and release frees the encoder. Until start runs, the encoder is null, so process
 * writes nothing.
 */
package com.liulishuo.sprout.processor

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.opus.OpusEncoder
import com.liulishuo.sprout.utils.SproutLog
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class OpusProcessor(private val sampleRate: Int,
  private val channels: Int,
  private val bitrate: Int)
  : AudioProcessor {

  private var encoder: OpusEncoder? = null
  var outputPath: String? = null
  private var outputFileGenerator: OutputFileGenerator? = null

  fun setOutputFileGenerator(generator: OutputFileGenerator) {
    outputFileGenerator = generator
  }

  override fun start() {
    SproutLog.d("OpusProcessor", "start")

    encoder = OpusEncoder()
    val nowTime = System.currentTimeMillis()
    // The generator is read only here, so setOutputFileGenerator must be called before start to
    // affect the path.
    val outputPath = outputFileGenerator?.outputPath ?: File.createTempFile("Record", "_$nowTime.ogg").absolutePath
    if (outputPath.isBlank()) { throw IllegalArgumentException("Opus output path is blank") }
    this.outputPath = outputPath

    with(File(outputPath)) {
      createParentDirs(this)
      if (exists()) { delete() }
    }
    // the encoder reports failure with 1
    val res = encoder?.createFile(outputPath, channels, sampleRate, bitrate)
    if (res != null && res == 1L) {
      throw IllegalStateException("Create Opus File failed")
    }

  }

  override fun process(bytes: ByteArray, len: Int) {
    // Each sample is two bytes, so 3200 bytes give 1600 shorts; an odd trailing byte is not read.
    val pcmBuffer = ShortArray(len / 2)
    ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()[pcmBuffer, 0, pcmBuffer.size]
    encoder?.writeData(pcmBuffer, pcmBuffer.size)
  }

  override fun end() {
  }

  override fun shouldStop() = false

  override fun release() {
    SproutLog.d("OpusProcessor", "release")
    encoder?.release()
  }

  interface OutputFileGenerator {
    val outputPath: String
  }

}

@Throws(IOException::class)
fun createParentDirs(file: File) {
  val parent = file.canonicalFile.parentFile
  parent?.let {
    parent.mkdirs()
    if (!parent.isDirectory) {
      throw IOException("Unable to create parent directories of $file")
    }
  }
}
