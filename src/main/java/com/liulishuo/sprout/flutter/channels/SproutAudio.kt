/*
 * Plays audio by id through a LingoVideoPlayerLocal that is created on first use, and reports each
 * player event to Flutter as a JSON string through the plugin. play creates the player if needed,
 * stops any current playback, records the requested id and preloads it with auto play. The
 * listener maps the player callbacks to AudioPlayerStatus values. audioId holds the last requested
 * id, and currentAudioId holds the id whose playback actually started. dispose clears both and
 * releases the player.
 */
package com.liulishuo.sprout.flutter.channels

import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.aix.binding.LingoVideoPlayerLocal
import com.liulishuo.sprout.utils.SproutLog

class SproutAudio(private val plugin: SproutFlutterPlugin?) : IAudioPlayer {

    private var player: IVideoPlayerLocal? = null
    private var audioId: String? = null
    private var currentAudioId: String? = null

    override fun play(audioId: String) {
        ensurePlayer()
        if (this@SproutAudio.player?.isPlaying() == true) {
            this@SproutAudio.player?.stop()
        }
        this@SproutAudio.audioId = audioId

        player?.preload(audioId, IVideoPlayerLocal.PreloadActionType.AUTO_PLAY)
    }

    override fun pause() {
        player?.pause()
    }

    override fun stop() {
        player?.stop()
    }

    override fun resume() {
        player?.resume()
    }

    override fun dispose() {
        player?.release()
        // With the player nulled, ensurePlayer builds a new one with a fresh listener on the next
        // play.
        player = null
        audioId = null
        currentAudioId = null
    }

    private fun ensurePlayer() {
        if (player == null) {
            player = LingoVideoPlayerLocal(SproutApplication.get()).apply {
                setListener(object : IVideoPlayerLocal.EventCallback {
                    override fun onStart() {
                        // The id is copied only on start, so events before a new audio starts
                        // still report the previously started id.
                        currentAudioId = audioId
                        sendStatus(AudioPlayerStatus.playing, null)
                    }

                    override fun onPause() {
                        sendStatus(AudioPlayerStatus.paused, null)
                    }

                    override fun onFinish() {
                        sendStatus(AudioPlayerStatus.finished, null)
                    }

                    override fun onStop() {
                        sendStatus(AudioPlayerStatus.stop, null)
                    }

                    override fun onError(exception: Exception) {
                        sendStatus(AudioPlayerStatus.error, exception)
                    }

                    override fun onPlayingChanged(isPlaying: Boolean) {
                        // do nothing
                    }
                })
            }
        }
    }

    /**
     * @param exception when the audio play in error, send the message to the UI.
     * */
    private fun sendStatus(status: AudioPlayerStatus, exception: Exception?) {
        SproutLog.d("FlutterAudioBridge",
                "Audio sendEvent status = ${status.name}, audioId = $audioId, currentAudioId = $currentAudioId")
        // When plugin is null, nothing is sent. The error field is filled only for the error
        // status.
        plugin?.sendEvent(JsonObject().apply {
            addProperty("statusName", status.name)
            addProperty("error", exception?.message)
            // This falls back to audioId before any playback has started. For example, an error
            // before the first onStart reports the requested id.
            addProperty("audioId", currentAudioId ?: audioId)
        }.toString())
    }

    enum class AudioPlayerStatus {
        playing, paused, finished, error, stop
    }
}
