/*
 * Declares dub-show audio mixing and video export with one shared callback and a family of
 * exceptions. generateHybridVoice is paired with onHybridVoiceReady and exportDubShow with
 * onSuccess, while onError takes any Throwable. Every error type extends HybridException, so a
 * handler can catch the whole family or single cases such as a missing background track or denied
 * album write access.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import com.google.gson.JsonArray

interface IHybrid {

    fun generateHybridVoice(baseDir: String, dubsInfo: JsonArray, bgmName: String, activityId: String, context: Context, callback: HybridCallback)

    fun exportDubShow(baseDir: String, videoName: String, voicePath: String, exportFileName: String, context: Context, callback: HybridCallback)

    interface HybridCallback {
        fun onHybridVoiceReady(voicePath: String)

        fun onSuccess()

        fun onError(t: Throwable)
    }

    /***
     * 各种错误的状态
     */
    open class HybridException(cause: Throwable? = null) : Exception(cause)

    class BGMNotExistedException(cause: Throwable? = null) : HybridException(cause)

    class BGMDamagedException(cause: Throwable? = null) : HybridException(cause)

    class BGMOutOfRangeException(cause: Throwable? = null) : HybridException(cause)

    class VideoNotExistedException(cause: Throwable? = null) : HybridException(cause)

    class HybridVoiceNotExistedException(cause: Throwable? = null) : HybridException(cause)

    class AlbumWriteNotAuthorizedException(cause: Throwable? = null) : HybridException(cause)

    class ExportToAlbumFailed(cause: Throwable? = null) : HybridException(cause)

}
