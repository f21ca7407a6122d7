/*
 * Callback for settled Bluetooth adapter on/off changes.
 */
package com.liulishuo.sprout.speakpen.receiver

interface BluetoothStateChangeListener {
    fun onBluetoothStateChanged(enable: Boolean)
}
