/*
 * Holds the Bluetooth device and Blufi configuration chosen during the flow, plus the current step
 * as LiveData, and chains the network setup and binding calls. setDevice and setConfigureParams
 * must both run before startConfigNetwork, since reading an unset lateinit field throws
 * UninitializedPropertyAccessException. The returned Observable configures the device, fetches
 * device details, stores a device id, reads the pen's info items and binds it by serial number.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.esp.iot.blufi.communiation.BlufiConfigureParams
import com.liulishuo.sprout.speakpen.BindSpeakPenModel
import com.liulishuo.sprout.speakpen.BindSpeakPenRequest
import com.liulishuo.sprout.speakpen.ConnectStep
import com.liulishuo.sprout.speakpen.manager.SpeakPenManager
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Observable

class SpeakPenConnectViewModel : ViewModel() {
    /**
     * The private setter means only setDevice writes it, while other classes can still read it.
     */
    lateinit var bluetoothDevice: BluetoothDevice
        private set
    private lateinit var bluetoothConfigureParams: BlufiConfigureParams

    val stepLiveData = MutableLiveData<ConnectStep>()

    fun setConnectStep(connectStep: ConnectStep) {
        // LiveData's value setter must be called on the main thread.
        stepLiveData.value = connectStep
    }

    fun setDevice(device: BluetoothDevice) {
        bluetoothDevice = device
    }

    fun setConfigureParams(bluetoothConfigureParams: BlufiConfigureParams) {
        this.bluetoothConfigureParams = bluetoothConfigureParams
    }

    fun startConfigNetwork(context: Context) : Observable<BindSpeakPenModel> {
        return SpeakPenManager
            .configureDevice(context, bluetoothDevice, bluetoothConfigureParams)
            .doOnError { SproutLog.e("startConfigNetwork", "doOnError", it) }
            .flatMap { SpeakPenManager.getDeviceDetails() }
            .doOnError { SproutLog.e("startConfigNetwork", "get device list fail", it) }
            .flatMap {
                // The last entry of the device list is taken as the current device; for a list of
                // three devices this reads index 2.
                SpeakPenManager.setDeviceId(it[it.size - 1].id)
                SpeakPenManager.getSpeakPenInfoItems()
            }
            .doOnError { SproutLog.e("startConfigNetwork", "get device hardware info fail", it) }
            .flatMap {
                // Prefer the serial number entry, otherwise fall back to the first item
                var item = it[0]
                // For items [model, SN="X"], the loop picks SN and binds "X"; with no SN key, the
                // first item's value is sent.
                for (infoItem in it) {
                    if (infoItem.key == "SN") {
                        item = infoItem
                        break
                    }
                }
                SpeakPenManager.bindSpeakPen(BindSpeakPenRequest(item.`val`))
            }
            .doOnError { SproutLog.e("startConfigNetwork", "bind speak pen fail", it) }
    }
}
