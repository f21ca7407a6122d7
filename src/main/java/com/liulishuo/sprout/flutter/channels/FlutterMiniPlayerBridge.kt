/*
 * Forwards the Flutter set_status call to MiniMusicManager, which either pauses playback or posts
 * a remove message. The call then always reports success.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.view.MiniMusicManager

@FlutterBridge(name = "com.liulishuo.sprout.miniplayer")
class FlutterMiniPlayerBridge : BaseFlutterBridge() {

    @FlutterMethod(name = "set_status")
    fun setStatus(argument: Data, callback: FlutterMethodCallback) {
        // Only a status equal to pause's ordinal, 0, pauses playback. A status of 1, and any other
        // integer, falls through to the stop branch.
        if (argument.status == MiniPlayerStatus.pause.ordinal) {
            SproutLog.debug(TAG, "MiniPlayer pause")
            MiniMusicManager.pausePlayback()
        } else {
            SproutLog.debug(TAG, "MiniPlayer stop")
            MiniMusicManager.postRemoveMessage()
        }
        callback.onSuccess(MiniPlayerCallBack(true))
    }

    data class Data(val status: Int): SPKeepable
    data class MiniPlayerCallBack(val success: Boolean): SPKeepable

    enum class MiniPlayerStatus {
        pause, stop
    }

    companion object {
        const val TAG = "FlutterMiniPlayerBridge"
    }
}
