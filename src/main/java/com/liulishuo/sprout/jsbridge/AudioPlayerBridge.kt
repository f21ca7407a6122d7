/*
 * Exposes audio playback to JavaScript through JsMethod calls, each player kept under a random
 * UUID handle that play returns. play resolves the path, creates a player that starts on its own
 * once preloaded, and registers an EventCallback under the same handle. Later calls look the
 * player up by that handle and do nothing, or return false or 0, when it is unknown. Since
 * playback can begin before JS attaches a callback, setEventCallback replays the last recorded
 * state.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.aix.binding.LingoVideoPlayerLocal
import com.liulishuo.sprout.utils.SproutLog
import java.util.UUID

/**
 * searchPath resolves bare names; a null result makes play return an empty handle.
 */
class AudioPlayerBridge(
  val searchPath: (path: String) -> String?
) : BaseSproutJsBridge() {

  companion object {
    private const val TAG = "AudioPlayerBridge"
  }

  data class AudioDataPlayP(
    val path: String,
    val loop: Boolean
  ) : SPKeepable

  data class AudioDataP(
    val audioId: String
  ) : SPKeepable

  /**
   * Both maps are keyed by the handle returned from play.
   */
  private val players = mutableMapOf<String, IVideoPlayerLocal>()
  private val callbacks = mutableMapOf<String, EventCallback>()

  /**
   * A path containing "/" or "http" is used as given, so "sounds/a.mp3" passes through while
   * "a.mp3" goes to searchPath.
   */
  private fun resolvePath(path: String): String? = path.takeIf {
    it.contains("/") || it.contains("http")
  } ?: searchPath(path)

  @JsMethod("AudioPlayerBridge_play")
  fun play(audioData: AudioDataPlayP): String = resolvePath(audioData.path)?.let {
    SproutLog.i(TAG, "play $audioData $it")
    LingoVideoPlayerLocal(SproutApplication.app).run {
      // setLoop is called only for looping sounds; other players keep their default.
      if (audioData.loop) {
        setLoop(true)
      }
      preload(it, IVideoPlayerLocal.PreloadActionType.AUTO_PLAY)
      // A new UUID on every call means playing the same path twice gives two independent players.
      UUID.randomUUID().toString().also { id ->
        players[id] = this
        val c = EventCallback()
        setListener(c)
        callbacks[id] = c
        SproutLog.i(TAG, "create by play $id ")
      }
    }
  } ?: ""


  @JsMethod("AudioPlayerBridge_setEventCallback")
  fun setEventCallback(audioData: AudioDataP, callback: Callback) {
    SproutLog.i(TAG, "setEventCallback $audioData")
    // Unknown ids are ignored. Replaying right after attaching sends the current state at once, so
    // a sound already in PAUSE triggers a type 2 event immediately.
    callbacks[audioData.audioId]?.callback = callback
    callbacks[audioData.audioId]?.dispatchByState()
  }

  @JsMethod("AudioPlayerBridge_stop")
  fun stop(audioData: AudioDataP) {
    SproutLog.i(TAG, "stop $audioData")
    // After removal, later calls with this id become no-ops or return false or 0.
    players[audioData.audioId]?.stop()
    players[audioData.audioId]?.release()
    players.remove(audioData.audioId)
  }

  @JsMethod("AudioPlayerBridge_pause")
  fun pause(audioData: AudioDataP) {
    SproutLog.i(TAG, "pause $audioData")
    players[audioData.audioId]?.pause()
  }

  @JsMethod("AudioPlayerBridge_resume")
  fun resume(audioData: AudioDataP) {
    SproutLog.i(TAG, "resume $audioData")
    players[audioData.audioId]?.resume()
  }

  /**
   * Unknown ids read as not playing, and duration and current time likewise fall back to 0.
   */
  @JsMethod("AudioPlayerBridge_isPlaying")
  fun isPlaying(audioData: AudioDataP) = players[audioData.audioId]?.isPlaying()
      ?: false

  @JsMethod("AudioPlayerBridge_getDuration")
  fun getDuration(audioData: AudioDataP) = players[audioData.audioId]?.duration()
      ?: 0

  @JsMethod("AudioPlayerBridge_getCurrentTime")
  fun getCurrentTime(audioData: AudioDataP) = players[audioData.audioId]?.currentTime()
      ?: 0

  @JsMethod("AudioPlayerBridge_stopAll")
  fun stopAll() {
    SproutLog.i(TAG, "stopAll")
    // Every player is stopped and released before the map is cleared.
    players.forEach {
      it.value.stop()
      it.value.release()
    }
    players.clear()
  }

  @JsMethod("AudioPlayerBridge_pauseAll")
  fun pauseAll() {
    SproutLog.i(TAG, "pauseAll")
    players.forEach {
      it.value.pause()
    }
  }

  @JsMethod("AudioPlayerBridge_resumeAll")
  fun resumeAll() {
    SproutLog.i(TAG, "resumeAll")
    players.forEach {
      it.value.resume()
    }
  }

  internal class EventCallback : IVideoPlayerLocal.EventCallback {

    /**
     * Holds the latest event so dispatchByState can replay it; PREPARE replays nothing.
     */
    var state = State.PREPARE

    // Replays the last known state to a callback attached after the event happened
    fun dispatchByState() {
      when (state) {
        State.LOADING -> onPlayingChanged(true)
        State.PLAYING -> onStart()
        State.PAUSE -> onPause()
        State.FINISH -> onFinish()
        State.STOP -> onStop()
        State.ERROR -> onError(IllegalStateException("by dispatchByState"))
        else -> Unit
      }
    }

    var callback: Callback? = null

    enum class State {
      PREPARE,
      LOADING,
      PLAYING,
      PAUSE,
      FINISH,
      STOP,
      ERROR
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
      state = if (isPlaying) {
        State.LOADING
      } else {
        State.PLAYING
      }
      // Every event goes through success with a numeric type field that tells events apart; here
      // value carries the flag.
      callback?.success(JsonObject().apply {
        addProperty("type", 0)
        addProperty("value", isPlaying)
      })
    }

    override fun onStart() {
      state = State.PLAYING
      callback?.success(JsonObject().apply {
        addProperty("type", 1)
      })
    }

    override fun onPause() {
      state = State.PAUSE
      callback?.success(JsonObject().apply {
        addProperty("type", 2)
      })
    }

    override fun onFinish() {
      state = State.FINISH
      SproutLog.i(TAG, "onFinish")
      callback?.success(JsonObject().apply {
        addProperty("type", 3)
      })
    }

    override fun onStop() {
      state = State.FINISH
      callback?.success(JsonObject().apply {
        addProperty("type", 4)
      })
    }

    /**
     * Errors are also reported through success, with the exception message as value.
     */
    override fun onError(exception: Exception) {
      state = State.ERROR
      SproutLog.e(TAG, "onError", exception)
      callback?.success(JsonObject().apply {
        addProperty("type", 5)
        addProperty("value", exception.message)
      })
    }
  }
}
