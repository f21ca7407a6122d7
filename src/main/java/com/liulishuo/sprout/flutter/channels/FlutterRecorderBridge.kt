/*
 * Lets Flutter record audio to an MP3 file through a channel. A start call builds one recorder
 * with two processors, an MP3 encoder that writes to the app cache and a timer built from
 * maxDuration, and then starts it. The start call is not answered when recording begins: its
 * callback is answered from the recorder's stop listener, either with the file path and duration
 * or with error 1503. The recorder field is the shared state between the two methods. While it is
 * non-null, start fails with 1001; stop_audio_record stops the recorder and clears the field.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.engzo.lingorecorder.processor.TimerProcessor
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.processor.SoxEncoderProcessor
import java.io.File

@FlutterBridge(name = "com.liulishuo.hongyear.audio_record")
class FlutterRecorderBridge : BaseFlutterBridge() {

    data class StartParams(val maxDuration: Int) : SPKeepable
    data class StartResult(val file: String, val durationMilliseconds: Long) : SPKeepable

    var recorder: LingoRecorder? = null

    @FlutterMethod(name = "start_audio_record")
    fun startAudioRecord(params: StartParams, methodCallback: FlutterMethodCallback) {

        if (recorder != null) {
            methodCallback.onError(FlutterChannelError("1001", "recorder has started", null))
            return
        }

        // Processors are registered by string key. The "mp3" key here must match the lookup in the
        // stop listener, or every stop reports the missing-processor error.
        recorder = LingoRecorder().apply {
            put("mp3", SoxEncoderProcessor(object : SoxEncoderProcessor.OutputFileGenerator {
                override fun generateFilePath(): String {
                    val context = SproutApplication.context!!
                    // Each recording gets a new name built from the current time, such as
                    // flutter_<millis>.mp3 in cacheDir. This throws if the application context is
                    // still null.
                    return File(context.cacheDir.absolutePath, "flutter_${System.currentTimeMillis()}.mp3").absolutePath
                }
            }))
            put("maxDuration", TimerProcessor(params.maxDuration.toLong()))
            setOnProcessStopListener(object : LingoRecorder.OnProcessStopListener {
                override fun onProcessStop(e: Throwable?, map: MutableMap<String, AudioProcessor>?) {
                    if (e != null) {
                        methodCallback.onError(FlutterChannelError("1503", "recorder process error", e))
                    } else {
                        val mp3Processor = map?.get("mp3")
                        // The map holds AudioProcessor values, so this type check is also what
                        // lets the next line read filePath and durationInMills from the encoder.
                        if (mp3Processor == null || mp3Processor !is SoxEncoderProcessor) {
                            methodCallback.onError(FlutterChannelError("1503", "missing mp3 processor", null))
                        } else {
                            methodCallback.onSuccess(StartResult(mp3Processor.filePath, mp3Processor.durationInMills))
                        }
                    }
                }
            })
            start()
        }
    }

    @FlutterMethod(name = "stop_audio_record")
    fun stopAudioRecord() {
        recorder?.stop()
        // Clearing the field after stop lets the next start_audio_record pass the 1001 check.
        recorder = null
    }


}
