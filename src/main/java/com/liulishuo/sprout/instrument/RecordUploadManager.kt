/*
 * Adds a score report, a duration in seconds and the spoken text to the given JSON object, then
 * uploads the audio at opusFilePath together with it through QiniuUploader. When jsonObject is
 * null, nothing is logged or uploaded.
 */
package com.liulishuo.sprout.instrument

import android.content.Context
import com.google.gson.JsonObject
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.sprout.qiniuhelper.QiniuUploader
import com.liulishuo.sprout.utils.SproutLog

class RecordUploadManager {
    companion object {
        fun uploadRecording(
            context: Context,
            opusFilePath: String,
            jsonObject: JsonObject?,
            scoreReport: JsonObject,
            duration: Float,
            spokenText: String
        ) {
            jsonObject?.let {
                // Changes the caller's object in place, replacing any existing score, durationSec
                // or spokenText entries.
                it.add("score", scoreReport)
                it.addProperty("durationSec", duration)
                it.addProperty("spokenText", spokenText)
                SproutLog.i(
                    "uploadAudio",
                    "duration $duration  spokenText $spokenText"
                )
                val uri = UriUtil.fromString(opusFilePath)
                QiniuUploader.uploadUserAudio(context, uri, it)
            }
        }
    }
}
