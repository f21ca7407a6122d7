/*
 * Turns system Bluetooth adapter state broadcasts into a simple on/off callback for a single
 * listener. Other actions are only logged, and any state that is neither on nor off is ignored.
 */
package com.liulishuo.sprout.speakpen.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.liulishuo.sprout.utils.SproutLog

class BluetoothStateBroadcastReceiver: BroadcastReceiver() {
    /**
     * Holds at most one listener, so setting a new one replaces the old; events before any
     * listener is set are dropped.
     */
    private var bluetoothStateListener: BluetoothStateChangeListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        SproutLog.debug("BluetoothStateBroadcastReceiver", "action:${intent?.action}")
        if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
            // The default 0 matches neither case, so a missing extra is ignored, as are the
            // turning-on and turning-off states.
            when(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                BluetoothAdapter.STATE_ON -> bluetoothStateListener?.onBluetoothStateChanged(true)
                BluetoothAdapter.STATE_OFF -> bluetoothStateListener?.onBluetoothStateChanged(false)
            }
        }
    }

    fun setBluetoothStateListener(listener: BluetoothStateChangeListener) {
        bluetoothStateListener = listener
    }
}
