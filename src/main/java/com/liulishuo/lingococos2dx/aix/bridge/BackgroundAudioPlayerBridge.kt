/*
 * Wraps an IBackgroundAudioPlayer for the Cocos side. Calls delegate to the wrapped player, and
 * player callbacks return to native as JSON events sent through jniFlow under the key
 * addEventListener. On creation the bridge announces the player to all AixEventHandler receivers,
 * subscribes to player events, pauses on app background and resumes on foreground, and then calls
 * initLifecycle. play and stop also call resumeRecordLife or pauseRecordLife before reaching the
 * player.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.liulishuo.lingococos2dx.CocosContext
import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.LingoCocos2dxHelper
import com.liulishuo.lingococos2dx.aix.AixEventHandler
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import org.json.JSONObject

@NativeCall
class BackgroundAudioPlayerBridge(private val audioPlayer: IBackgroundAudioPlayer) :
    BaseCocosBridge(), IBackgroundAudioPlayer by audioPlayer,
    ICocosLife by CocosLife() {

    init {
        AixEventHandler.multiEvents.bindBackgroundAudioPlayer(audioPlayer)
        audioPlayer.addEventListener(object : IBackgroundAudioPlayer.EventListener {

            override fun onMuteChanged(muted: Boolean) {
                // Only a change to muted is reported, and it is sent as Loading. Unmuting sends
                // nothing.
                if (muted) dispatchEvent(CocosAudioPlayerProEvent.CocosAudioPlayerProEventLoading)
            }

            override fun onPlay() {
                dispatchEvent(CocosAudioPlayerProEvent.CocosAudioPlayerProEventPlaying)
            }

            override fun onPause() {
                dispatchEvent(CocosAudioPlayerProEvent.CocosAudioPlayerProEventPaused)
            }

            override fun onFinish() {
                dispatchEvent(CocosAudioPlayerProEvent.CocosAudioPlayerProEventFinished)
            }

            override fun onStop() {
                dispatchEvent(CocosAudioPlayerProEvent.CocosAudioPlayerProEventStopped)
            }

            override fun onError(e: Exception) {
                dispatchEvent(CocosAudioPlayerProEvent.CocosAudioPlayerProEventErrorOccurred)
            }
        })

        listenerBackground {
            pause()
        }

        listenerReForeground {
            resume()
        }

        initLifecycle()
    }

    override fun play(path: String, loop: Boolean) {
        resumeRecordLife()
        // The path from native is passed through LingoCocos2dxHelper.resolveAssetPath with the app
        // context before it reaches the player.
        audioPlayer.play(LingoCocos2dxHelper.resolveAssetPath(CocosContext.getContext(), path), loop)
    }

    override fun stop() {
        pauseRecordLife()
        audioPlayer.stop()
    }

    private fun dispatchEvent(event: CocosAudioPlayerProEvent) {
        val json = JSONObject()
        // eventType is the enum ordinal, so Playing sends 2 and ErrorOccurred sends 6. Reordering
        // the constants changes the numbers native receives.
        json.put("eventType", event.ordinal)
        json.put("data", "")
        jniFlow(
            "addEventListener", json.toString()
        )
    }

    private enum class CocosAudioPlayerProEvent {
        CocosAudioPlayerProEventUnknown,
        CocosAudioPlayerProEventLoading,
        CocosAudioPlayerProEventPlaying,
        CocosAudioPlayerProEventPaused,
        CocosAudioPlayerProEventFinished,
        CocosAudioPlayerProEventStopped,
        CocosAudioPlayerProEventErrorOccurred
    }

    /**
     * The base teardown runs first, then the lifecycle hooks and the player are released.
     */
    override fun destroyFromNative() {
        super.destroyFromNative()
        destroy()
    }

    override fun destroy() {
        destroyLifecycle()
        audioPlayer.destroy()
    }

    companion object {

        @JvmStatic
        fun create(): BackgroundAudioPlayerBridge {
            CocosLog.i("BackgroundAudioPlayerBridge", "initServices BackgroundAudioPlayerBridge")
            // Throws NullPointerException if AixFactory.factory was never set.
            return BackgroundAudioPlayerBridge(AixFactory.factory!!.getBackgroundAudioPlayer())
        }
    }
}
