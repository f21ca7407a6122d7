/*
 * Turns the speakerphone on or off as headsets come and go. A wired plug event acts only while
 * CocosContext.currentIsCommunication is true, but a Bluetooth headset connection change always
 * acts. Removing either kind of headset sends audio to the speaker, and attaching one turns the
 * speaker off.
 */
package com.liulishuo.lingococos2dx

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

val headPlugReceiver = object : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        CocosLog.i("HeadsetPlugReceiver", "onReceive")
        if (intent.action == Intent.ACTION_HEADSET_PLUG) {
            // Only the wired branch has this guard, so Bluetooth changes switch the speaker even
            // outside communication mode.
            if (!CocosContext.currentIsCommunication) {
                return
            }
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // A state of 0 means unplugged and 1 means plugged; a missing extra defaults to 0 and
            // turns the speaker on, and any other value changes nothing.
            val state = intent.getIntExtra("state", 0)
            CocosLog.i("HeadsetPlugReceiver", "line state $state")
            when (state) {
                0 -> {
                    audioManager.isSpeakerphoneOn = true
                }
                1 -> {
                    audioManager.isSpeakerphoneOn = false
                }
            }
        } else if (intent.action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) {
            // The default of -1 matches no case, and neither do states such as connecting or
            // disconnecting, so those leave the speaker setting alone.
            val headsetState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
            CocosLog.i("HeadsetPlugReceiver", "blue state $headsetState")
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            when (headsetState) {
                BluetoothHeadset.STATE_DISCONNECTED -> {
                    audioManager.isSpeakerphoneOn = true
                }
                BluetoothHeadset.STATE_CONNECTED -> {
                    audioManager.isSpeakerphoneOn = false
                }
            }
        }
    }
}
