/*
 * Exposes a scorer recorder to the Cocos native layer by delegating every IScorerRecorder member
 * to a wrapped instance built by a registered factory. On construction it binds that recorder to
 * the shared multi-event handler and installs a callback that turns recorder events into named JNI
 * messages. Native code reaches it through create, initNativeCall and setInputTypeNative; the
 * other members are plain pass-throughs.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import android.annotation.SuppressLint
import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.aix.AixEventHandler
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import com.liulishuo.lingococos2dx.jni_utils.JniBundle
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic

@NativeCall
class ScorerRecorderBridge(private val scorerRecorder: IScorerRecorder) :
    BaseCocosBridge(), IScorerRecorder {

  companion object {

    /**
     * Throws NullPointerException if IScorerRecorder.Factory.factory is still null; each call
     * builds a new recorder and a new bridge around it.
     */
    @JvmStatic
    fun create(): ScorerRecorderBridge {
      CocosLog.i(TAG, "ScorerRecorderBridge-create")
      val recorderBuilder = IScorerRecorder.Factory.factory!!
      val recorder = recorderBuilder.createRecorder()
      return ScorerRecorderBridge(recorder)
    }

    private const val TAG = "ScorerRecorderBridge"
  }

  /**
   * Runs before any method can be called, so events from the first start onward reach this
   * callback. onStart answers the "start" call with an empty bundle, errors carry code and msg,
   * and onProgress and onSuccess pass their strings through unchanged under the
   * FinalResultCallback and RealTimeOutputCallback names.
   */
  init {
    AixEventHandler.multiEvents.bindScorerRecorder(scorerRecorder)
    scorerRecorder.setListener(object : IScorerRecorder.RecorderCallback {
      override fun onError(code: Int, msg: String) {
        CocosLog.i(TAG, "onRecorderError: $code $msg")
        jniFlow("ErrorCallback", JniBundle.of("code" to code, "msg" to msg))
      }

      override fun onProgress(result: String) {
        CocosLog.i(TAG, "onRecorderStop. result: $result")
        jniFlow("FinalResultCallback", result)
      }

      override fun onStart() {
        CocosLog.i(TAG, "onRecorderStart")
        jniCallbackSuccess("start", JniBundle.of())
      }

      override fun onSuccess(output: String) {
        CocosLog.i(TAG, "onRealtimeOutput: $output")
        jniFlow("RealTimeOutputCallback", output)
      }
    })

  }

  override fun start(modelFileName: String,
      scorerMeta: String,
      audioCollectionMedta: String) {
    scorerRecorder.start(modelFileName, scorerMeta, audioCollectionMedta)
  }

  /**
   * inputType is the enum ordinal; a value outside 0 until InputType.values().size throws
   * ArrayIndexOutOfBoundsException before the recorder is touched.
   */
  @NativeCall
  fun setInputTypeNative(inputType: Int) {
    setInputType(IScorerRecorder.InputType.values()[inputType])
  }

  /**
   * The subscription is not kept, so it cannot be disposed. Completion reports code 0 with an
   * empty msg, and any error reports code -1 with the throwable's message, or an empty string when
   * the message is null.
   */
  @SuppressLint("CheckResult")
  fun initNativeCall() {
    init().subscribe(Action {
      jniCallbackSuccess("initNativeCall", JniBundle.of("code" to 0, "msg" to ""))
    }, Consumer {
      jniCallbackFail("initNativeCall", JniBundle.of("code" to -1, "msg" to it.message.orEmpty()))
    })
  }

  override fun autoCuttingConfig(): String {
    return scorerRecorder.autoCuttingConfig()
  }

  override fun init(): Completable {
    return scorerRecorder.init()
  }

  override fun maxRecordDuration(): Int {
    return scorerRecorder.maxRecordDuration()
  }

  override fun pause() {
    scorerRecorder.pause()
  }

  override fun resume() {
    scorerRecorder.resume()
  }

  override fun setAutoCuttingConfig(config: String) {
    scorerRecorder.setAutoCuttingConfig(config)
  }

  override fun setInputType(inputType: IScorerRecorder.InputType) {
    scorerRecorder.setInputType(inputType)
  }

  override fun setListener(callback: IScorerRecorder.RecorderCallback) {
    scorerRecorder.setListener(callback)
  }

  override fun setMaxRecordDuration(duration: Int) {
    scorerRecorder.setMaxRecordDuration(duration)
  }

  override fun stop() {
    scorerRecorder.stop()
  }

  override fun voiceRecordVolume(): Float {
    return scorerRecorder.voiceRecordVolume()
  }
}
