/*
 * Mixes recorded dub clips over a background track and exports a video carrying the mixed audio to
 * the camera album. generateHybridVoice turns the JSON clip list into parallel path and time
 * arrays for SoxEffect.mixAudio, stores the result path in hybridVoice and reports it through the
 * callback. exportDubShow checks the video and voice paths, the storage write permission and the
 * album folder, then calls FFmpeg.mux. isInsideDir guards the track, video, voice and output
 * paths.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.liulishuo.ffmpeg.FFmpeg
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.sox.SoxEffect
import com.liulishuo.sprout.qiniuhelper.QiniuUploader
import com.liulishuo.sprout.utils.SingleMediaScanner
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import java.io.File

/**
 * 混音
 */
class HybridDubShow(private val generator: OutputFileGenerator) : IHybrid {

    /**
     * 生成的混音
     */
    var hybridVoice: String = ""

    override fun generateHybridVoice(baseDir: String, dubsInfo: JsonArray, bgmName: String, activityId: String, context: Context, callback: IHybrid.HybridCallback) {
        val gson = Gson()
        val bgmPath = buildFilePath(baseDir, bgmName)
        val bgmFile = File(bgmPath)
        // Rejects a track name that resolves outside baseDir, such as one containing ../, as well
        // as a missing file.
        if (!isInsideDir(baseDir, bgmPath) || !bgmFile.exists()) {
            callback.onError(IHybrid.BGMNotExistedException())
            return
        }
        val voicePaths = ArrayList<String>()
        val beginTimes = ArrayList<Double>()
        val endTimes = ArrayList<Double>()
        // The TypeToken keeps the generic List<VoiceParam> type, so Gson builds typed elements.
        val params = gson.fromJson<List<VoiceParam>>(dubsInfo.toString(), object : TypeToken<List<VoiceParam>>() {

        }.type)
        run {
            var i = 0
            val len = params.size
            while (i < len) {
                val param = params[i]
                // The first missing clip ends the call before any mixing, and the partly filled
                // lists are dropped.
                if (!File(param.audioFilePath).exists()) {
                    callback.onError(IHybrid.BGMNotExistedException())
                    return
                }
                voicePaths.add(param.audioFilePath)
                // startAt and duration are treated as milliseconds: startAt 2000 and duration 1500
                // give begin 2.0 s and end (2000+1500-1)/1000.0 = 3.499 s.
                beginTimes.add(param.startAt / 1000.0)
                endTimes.add(((param.startAt + param.duration - 1) / 1000.0))
                i++
            }
        }
        // Set before mixing, so hybridVoice holds the new path even when mixAudio fails.
        hybridVoice = generator.getOutputFilePath()
        // Return code 0 means success; the three arrays match by index, one entry per clip.
        val errCode = SoxEffect.mixAudio(bgmPath, hybridVoice, voicePaths.toTypedArray(), beginTimes.toDoubleArray(), endTimes.toDoubleArray())
        if (errCode == 0) {
            callback.onHybridVoiceReady(hybridVoice)
            val uri = UriUtil.fromString(hybridVoice)
            QiniuUploader.uploadDubShow(context, uri, activityId)
        } else {
            callback.onError(IHybrid.BGMNotExistedException())
        }
    }

    override fun exportDubShow(baseDir: String, videoName: String, voicePath: String, exportFileName: String, context: Context, callback: IHybrid.HybridCallback) {
        if (videoName.isEmpty() || voicePath.isEmpty() || !videoName.endsWith("mp4")) {
            return
        }
        // A voicePath starting with /data is used as an absolute path; any other is resolved under
        // baseDir.
        val generatedVoicePath = if (!voicePath.startsWith("/data")) {
            File(baseDir, voicePath).absolutePath
        } else {
            voicePath
        }
        val generatedVoiceFile = File(generatedVoicePath)
        val videoFile = File(baseDir + File.separator + videoName)
        val voiceBaseDir = if (!voicePath.startsWith("/data")) baseDir else "/data"
        // Both paths are canonicalised, so ../ segments cannot move the video out of baseDir or
        // the voice out of its base.
        if (!isInsideDir(baseDir, videoFile.path) || !isInsideDir(voiceBaseDir, generatedVoicePath)) {
            callback.onError(IHybrid.VideoNotExistedException())
            return
        }
        if (!generatedVoiceFile.exists() || !videoFile.exists()) {
            callback.onError(IHybrid.VideoNotExistedException())
            return
        }
        val pm = context.packageManager
        val permission = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.packageName)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            callback.onError(IHybrid.AlbumWriteNotAuthorizedException())
            return
        }
        val fileName = exportFileName + ".mp4"

        val albumDir: String
        // Prefers DCIM/Camera when that folder exists, else the DCIM root.
        if (File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path, "Camera").exists()) {
            albumDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path, "Camera").absolutePath
        } else {
            albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
        }
        val outFilePath = albumDir + File.separator + fileName
        // exportFileName comes from the caller, so a name with ../ could otherwise point outside
        // the album folder.
        if (!isInsideDir(albumDir, outFilePath)) {
            callback.onError(IHybrid.ExportToAlbumFailed())
            return
        }
        // mux takes the video, then the audio, then the output path; any nonzero result counts as
        // failure.
        if (FFmpeg.mux(baseDir + File.separator + videoName, generatedVoicePath, outFilePath) != 0) {
            SproutLog.d("视频合成", "失败")
            callback.onError(IHybrid.ExportToAlbumFailed())
        } else {
            callback.onSuccess()
            SproutLog.d("视频合成", "成功")
            // Posting to the main looper lets the toast show whichever thread runs this method.
            Handler(Looper.getMainLooper()).post { ToastUtil.showToast(context, "保存成功") }
            val file = File(outFilePath)
            SingleMediaScanner(context, file)
        }
    }

    private fun buildFilePath(baseDir: String, fileName: String): String {
        return baseDir + File.separator + fileName
    }

    /**
     * Compares canonical paths with a trailing separator on the base: base /a/b accepts /a/b and
     * /a/b/x, but rejects /a/bc/x and /a/b/../c, which canonicalises to /a/c.
     */
    private fun isInsideDir(baseDir: String, path: String): Boolean {
        val basePath = File(baseDir + File.separator).canonicalPath
        val targetPath = File(path).canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath == basePath || targetPath.startsWith(prefix)
    }

    interface OutputFileGenerator {
        /***
         * 根据当前状态返回一个新的有效的文件输出地址
         */
        fun getOutputFilePath(): String
    }
}
