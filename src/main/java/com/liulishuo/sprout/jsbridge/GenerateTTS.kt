/*
 * Turns a batch of text-to-speech entries into audio files in one output directory and reports the
 * produced file names. Each entry takes one path: an invalid name or text reports an error, an
 * existing file is reused, and any other entry is requested from the TTS service on IO threads and
 * its bytes are written to disk. Every path ends in onFileProcessed with a shared counter, and the
 * batch completes when the counter reaches the entry count.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.base.BaseApi
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class GenerateTTS(private val generator: OutputFileGenerator) : IGenerateTTS {
  companion object {
    val TAG = GenerateTTS::class.java.simpleName
  }

  /**
   * Set for one whole batch; a call made while it is set gets a busy error, and only
   * onFileProcessed clears it.
   */
  private var busy = false

  override fun generateTTS(
    params: List<GenerateTTSBridge.TTSParam>,
    callback: IGenerateTTS.GenerateTTSCallback
  ) {
    if (busy) {
      callback.onError(IGenerateTTS.GenerateTTSBusyException())
      return
    }
    if (params.isEmpty()) {
      callback.onGenerated(mutableListOf())
      return
    }
    busy = true
    val api = Api.createTtsService(BaseApi::class.java)
    // Synchronized because names are added both on the caller's thread and from IO-thread
    // callbacks, so the order follows completion, not input.
    val fileNames = Collections.synchronizedList(mutableListOf<String>())
    val dir = generator.getOutputDir()
    val index = AtomicInteger(0)
    // An empty list is answered above before busy is set.
    params.forEach { param ->
      val file = File(dir, param.fileName)
      // Runs before file.exists() so a name such as ../x can neither reuse nor overwrite a file
      // outside dir; the entry still counts toward the total.
      if (!isInsideDir(dir, file)) {
        callback.onError(IGenerateTTS.GenerateTTSInvalidArgsException())
        onFileProcessed(index.incrementAndGet(), params.size, fileNames, callback)
      } else if (file.exists()) {
        fileNames.add(param.fileName)
        onFileProcessed(index.incrementAndGet(), params.size, fileNames, callback)
      } else if (param.contentText.isEmpty() || param.fileName.isEmpty()) {
        callback.onError(IGenerateTTS.GenerateTTSInvalidArgsException())
        onFileProcessed(index.incrementAndGet(), params.size, fileNames, callback)
      } else {
        api
            .tts(
                param.contentText,
                "text",
                "en-US",
                param.voiceName!!,
                param.audioEncoding!!,
                16000
            )
            .retry(1)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<ByteArray> {
              override fun onSubscribe(d: Disposable) {
                CompositeDisposable().add(d)
              }

              // An empty body writes nothing, yet its name is still added.
              override fun onSuccess(t: ByteArray) {
                if (t.isNotEmpty()) {
                  try {
                    SproutLog.info(
                        TAG,
                        "success: datSize: ${t.size} ,path: ${file.absolutePath}"
                    )
                    FileOutputStream(file.absolutePath).apply {
                      write(t)
                      flush()
                      close()
                    }
                  } catch (e: Exception) {
                    SproutLog.info(TAG, e.message.toString())
                  }
                }
                fileNames.add(param.fileName)
                onFileProcessed(index.incrementAndGet(), params.size, fileNames, callback)
              }

              override fun onError(e: Throwable) {
                SproutLog.info(TAG, e.message.toString())
                // A failed request is left out of the names but still counted, so the batch can
                // finish.
                onFileProcessed(index.incrementAndGet(), params.size, fileNames, callback, e)
              }
            })
      }
    }
  }

  /**
   * Compares canonical paths, so .. segments are resolved; true only when dir is a strict ancestor
   * of file, false on any exception.
   */
  private fun isInsideDir(dir: String, file: File): Boolean {
    return try {
      val base = File(dir, "").canonicalFile
      var parent = file.canonicalFile.parentFile
      while (parent != null) {
        if (parent == base) return true
        parent = parent.parentFile
      }
      false
    } catch (e: Exception) {
      false
    }
  }

  fun onFileProcessed(
    index: Int,
    total: Int,
    fileNames: MutableList<String>,
    callback: IGenerateTTS.GenerateTTSCallback,
    e: Throwable? = null
  ) {
    if (e != null) {
      callback.onError(IGenerateTTS.GenerateTTSRequestErrorException())
    }
    // With 3 entries, whichever completion increments the counter to 3 ends the batch.
    if (index == total) {
      busy = false
      callback.onGenerated(fileNames)
    }
  }

  interface OutputFileGenerator {
    fun getOutputDir(): String
  }
}
