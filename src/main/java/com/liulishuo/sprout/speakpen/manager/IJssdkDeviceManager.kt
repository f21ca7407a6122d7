/*
 * Declares configuring a Bluetooth device with BlufiConfigureParams, with the outcome reported as
 * an Observable of Result.
 */
package com.liulishuo.sprout.speakpen.manager

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.lanvara.bean.Result
import com.esp.iot.blufi.communiation.BlufiConfigureParams
import io.reactivex.Observable

interface IJssdkDeviceManager {

    fun configureDevice(context: Context, device: BluetoothDevice, params: BlufiConfigureParams):Observable<Result>
}
