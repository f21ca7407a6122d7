/*
 * Turns system broadcasts about wired and Bluetooth headsets into one of two string events,
 * "headphonesAvailable" or "headphonesUnavailable", and passes them to a replaceable listener.
 * Wired plug intents are read from their "state" extra. Bluetooth intents are resolved by asking
 * the default adapter for the current headset profile state, not by reading the intent's extras.
 * The listener is a no-op until setSystemEventHandler replaces it, so events before that are
 * dropped.
 */
package com.liulishuo.sprout.jsbridge

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

class SystemEventReceiver : BroadcastReceiver() {
    var listener: (type: String) -> Unit = {}

    fun setSystemEventHandler(systemEventHandler: (type:String) -> Unit) {
        this.listener = systemEventHandler
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            //有线耳机audio state发生改变的响应处理
            AudioManager.ACTION_HEADSET_PLUG-> {
                // Without a "state" extra nothing is sent; 0 maps to unavailable, 1 to available,
                // and any other value sends nothing.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        //headset not connected
                        listener.invoke("headphonesUnavailable")
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        //headset connected
                        listener.invoke("headphonesAvailable")
                    }
                }
            }
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                // Only fully disconnected or fully connected states produce an event; transitional
                // states such as connecting send nothing.
                if (defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothAdapter.STATE_DISCONNECTED) {
                    //蓝牙耳机未连接
                    listener.invoke("headphonesUnavailable")
                } else if (BluetoothProfile.STATE_CONNECTED == defaultAdapter.getProfileConnectionState(
                        BluetoothProfile.HEADSET
                    )
                ) {
                    //蓝牙耳机链接
                    listener.invoke("headphonesAvailable")
                }
            }
        }
    }
}
