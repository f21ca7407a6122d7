/*
 * Bridges a local video player to Cocos by pairing it with a MediaService built from the player's
 * own video and audio sources and binding both to the shared multi-event handler. Player callbacks
 * are translated into LocalVideoEvent ordinals and passed to dispatchEvent or dispatchError.
 * Playback calls go straight to the player, and most of them also update isCallPlay, which decides
 * whether a background or foreground switch pauses or resumes playback. destroyFromNative releases
 * the player and unbinds the same pair that init bound.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.liulishuo.lingococos2dx.CocosContext
import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.LingoCocos2dxHelper
import com.liulishuo.lingococos2dx.aix.AixEventHandler
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaOperate
import com.liulishuo.lingococos2dx.aix.media.IMediaService
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.MediaService
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import kotlin.jvm.JvmStatic

@NativeCall
class VideoPlayerLocalBridge(private val videoPlayer: IVideoPlayerLocal,
    private val mediaService: MediaService) : BaseVideoPlayerBridge(
    mediaService as IMediaService), IVideoPlayerLocal {
  companion object {
    private const val TAG = "VideoPlayerLocalBridge"
    @JvmStatic
    fun create(): VideoPlayerLocalBridge {
      // Throws NullPointerException if no IVideoPlayerLocal factory is registered. The
      // MediaService gets its sources from the new player, so bridge and service always wrap the
      // same player.
      val playerBuilder = IVideoPlayerLocal.Factory.factory!!
      val player = playerBuilder.createPlayer()
      CocosLog.i(TAG, "create")
      return VideoPlayerLocalBridge(player, MediaService(player.getVideoSource(), player.getAudioSource(),
          "VideoPlayerLocalMediaService"))
    }
  }

  init {
    AixEventHandler.multiEvents.bindLocalPlayer(mediaService as IMediaOperate, videoPlayer)
    setListener(object : IVideoPlayerLocal.EventCallback {
      // true maps to Loading (ordinal 1) and false to FinishLoading (ordinal 8).
      override fun onPlayingChanged(loading: Boolean) {
        CocosLog.i(TAG, "onLoading $loading")
        if (loading) {
          dispatchEvent(LocalVideoEvent.CocosVideoPlayerProEventLoading.ordinal)
        } else {
          dispatchEvent(LocalVideoEvent.CocosVideoPlayerProEventFinishLoading.ordinal)
        }
      }

      override fun onStart() {
        CocosLog.i(TAG, "onPlaying")
        dispatchEvent(LocalVideoEvent.CocosVideoPlayerProEventPlaying.ordinal)
      }

      override fun onPause() {
        CocosLog.i(TAG, "onPause")
        dispatchEvent(LocalVideoEvent.CocosVideoPlayerProEventPaused.ordinal)
      }

      override fun onFinish() {
        CocosLog.i(TAG, "onFinish")
        dispatchEvent(LocalVideoEvent.CocosVideoPlayerProEventFinished.ordinal)
      }

      override fun onStop() {
        CocosLog.i(TAG, "onStop")
        dispatchEvent(LocalVideoEvent.CocosVideoPlayerProEventStopped.ordinal)
      }

      // Errors always go out with the ErrorOccurred event (ordinal 6) and the ErrorNone error
      // code; the text is the exception message, or an empty string when it is null.
      override fun onError(exception: Exception) {
        dispatchError(LocalVideoEvent.CocosVideoPlayerProEventErrorOccurred.ordinal,
            BaseVideoPlayerBridge.VideoPlayerError.CocosVideoPlayerErrorNone, exception.message.orEmpty())
      }
    })
  }

  // Whether playback was requested, so background/foreground switches can pause and resume it
  private var isCallPlay = false
  /**
   * pauseRecordLife here pairs with resumeRecordLife in preload. Clearing the flag means a later
   * background or foreground switch leaves the stopped player alone.
   */
  override fun stop() {
    pauseRecordLife()
    videoPlayer.stop()
    isCallPlay = false
  }

  /**
   * Clearing the flag before pausing means onReForeground will not resume a video the caller
   * paused on purpose.
   */
  override fun pause() {
    isCallPlay = false
    videoPlayer.pause()
  }

  override fun resume() {
    isCallPlay = true
    videoPlayer.resume()
  }

  override fun preload(videoPath: String,
      actionNative: IVideoPlayerLocal.PreloadActionType) {
    resumeRecordLife()
    // Only AUTO_PLAY counts as a play request; any other action leaves the flag false until play,
    // playRange, playPreload or resume sets it.
    isCallPlay = actionNative == IVideoPlayerLocal.PreloadActionType.AUTO_PLAY
    videoPlayer.preload(videoPath, actionNative)
  }

  /**
   * The unbind must use the same mediaService and videoPlayer pair that init bound.
   */
  override fun destroyFromNative() {
    super.destroyFromNative()
    videoPlayer.release()
    isCallPlay = false
    AixEventHandler.multiEvents.unbindLocalPlayer(mediaService as IMediaOperate, videoPlayer)
  }

  // Non-http paths are resolved to local paths through the helper
  private fun dealUrl(url: String) : String {
    // Any path starting with "http", including "https" URLs, is returned unchanged.
    return if (!url.startsWith("http")) {
      LingoCocos2dxHelper.resolveAssetPath(CocosContext.getContext(), url)
    } else {
      url
    }
  }

  override fun playIfNeedRestart() {
    videoPlayer.playIfNeedRestart()
  }

  override fun play() {
    videoPlayer.play()
    isCallPlay = true
  }

  override fun playRange(start: Long, end: Long, isLoop: Boolean): Boolean {
    isCallPlay = true
    return videoPlayer.playRange(start, end, isLoop)
  }

  override fun playPreload() {
    videoPlayer.playPreload()
    isCallPlay = true
  }

  override fun release() {
    videoPlayer.release()
  }

  override fun removeListener(callback: IVideoPlayerLocal.EventCallback) {
    videoPlayer.removeListener(callback)
  }

  override fun seekTo(position: Float, accurate: Boolean) {
    videoPlayer.seekTo(position, accurate)
  }

  override fun setListener(callback: IVideoPlayerLocal.EventCallback) {
    videoPlayer.setListener(callback)
  }

  override fun setLoop(isLoop: Boolean) {
    videoPlayer.setLoop(isLoop)
  }

  override fun setMute(isMute: Boolean) {
    videoPlayer.setMute(isMute)
  }

  override fun isMuted(): Boolean = videoPlayer.isMuted()
  override fun isPlaying(): Boolean = videoPlayer.isPlaying()
  override fun getVolume(): Float = videoPlayer.getVolume()
  override fun setVolume(volume: Float) {
      videoPlayer.setVolume(volume)
    }

  override fun currentTime(): Int {
    return videoPlayer.currentTime()
  }

  /**
   * This calls the player directly rather than pause(), so isCallPlay stays true. onReForeground
   * can then resume exactly the playback that was running.
   */
  override fun onBackground() {
    if (isCallPlay) {
      videoPlayer.pause()
    }
  }

  override fun onReForeground() {
    if (isCallPlay) {
      videoPlayer.resume()
    }
  }

  override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? =
    videoPlayer.getAudioSource()

  override fun duration(): Int {
    return videoPlayer.duration()
  }

  override fun getVideoSource(): IMediaSource<IVideoDataConsumer>? =
    videoPlayer.getVideoSource()

  @NativeCall
  fun preload(videoPath: String, actionType: Int) {
    preload(dealUrl(videoPath), IVideoPlayerLocal.PreloadActionType.values()[actionType])
  }

  @NativeCall
  fun onFirstFrameDraw() {
    CocosLog.i(TAG, "Draw first frame")
    dispatchEvent(LocalVideoEvent.CocosVideoPlayerProEventFirstFrame.ordinal)
  }

  /**
   * The integers dispatched are these ordinals, from Unknown = 0 to FinishLoading = 8, so
   * reordering or inserting constants changes the values every receiver sees.
   */
  private enum class LocalVideoEvent {
    CocosVideoPlayerProEventUnknown,
    CocosVideoPlayerProEventLoading,
    CocosVideoPlayerProEventPlaying,
    CocosVideoPlayerProEventPaused,
    CocosVideoPlayerProEventFinished,
    CocosVideoPlayerProEventStopped,
    CocosVideoPlayerProEventErrorOccurred,
    CocosVideoPlayerProEventFirstFrame,
    CocosVideoPlayerProEventFinishLoading,
  }
}
