/*
 * Logs audio state whenever the volume-changed broadcast arrives while tracing is started on an
 * activity. start registers one shared receiver on the given activity and stop unregisters that
 * same instance, so calls come in start-then-stop pairs. Android throws IllegalArgumentException
 * when unregistering a receiver that isn't registered.
 */
package com.liulishuo.lingococos2dx.aix.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import com.liulishuo.lingococos2dx.CocosLog

object VolumeTrace {

    const val TAG = "VolumeTrace"

    /**
     * A lazy single instance, so stop unregisters exactly the object that start registered.
     */
    private val volumeReceiver by lazy {
        VolumeReceiver()
    }

    fun start(context: Activity) {
        val filter = IntentFilter()
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        context.registerReceiver(volumeReceiver, filter)
    }

    fun stop(context: Activity) {
        context.unregisterReceiver(volumeReceiver)
    }


    private class VolumeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {

            if (intent.action == "android.media.VOLUME_CHANGED_ACTION") {
                // Each broadcast logs the current and maximum volume for the music and voice-call
                // streams, the audio mode, and the speakerphone, Bluetooth SCO and wired-headset
                // flags through CocosLog.
                val audioManager: AudioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

                val currMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                val currCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                val maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val maxCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)

                val speakerphoneOn = audioManager.isSpeakerphoneOn
                val bluetoothSco = audioManager.isBluetoothScoOn
                val isWireless = audioManager.isWiredHeadsetOn
                CocosLog.i(TAG, "currMusicVolume $currMusicVolume maxMusicVolume $maxMusicVolume currCallVolume $currCallVolume " +
                    "maxCallVolume $maxCallVolume currMode ${audioManager.mode}")
                CocosLog.i(
                    TAG,
                    "speakerphoneOn $speakerphoneOn bluetoothSco $bluetoothSco isWireless $isWireless"
                )
            }

        }

    }
}
