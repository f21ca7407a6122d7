/*
 * Wraps the callback-based jssdk DeviceManager configuration in an RxJava Observable. One
 * DeviceManager is created per instance. Each subscription to the Observable returned by
 * configureDevice starts a new configuration. A non-null result becomes onNext. A null result or
 * an SDK error becomes a ConfigureException.
 */
package com.liulishuo.sprout.speakpen.manager

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.lanvara.bean.Result
import com.lanvara.common.ResultListener
import com.lanvara.jssdk.device.DeviceManager
import com.esp.iot.blufi.communiation.BlufiConfigureParams
import com.liulishuo.sprout.speakpen.ConfigureException
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Observable

class JssdkDeviceManagerImpl : IJssdkDeviceManager {

    private var deviceManager: DeviceManager

    init {
        deviceManager = DeviceManager()
    }

    override fun configureDevice(
        context: Context,
        device: BluetoothDevice,
        params: BlufiConfigureParams
    ): Observable<Result> {
        return Observable.create { emitter ->
            deviceManager?.startConfigure(
                context,
                device,
                params,
                object : ResultListener() {
                    override fun onSuccess(result: Result?) {
                        if (result == null) {
                            emitter.onError(ConfigureException())
                        } else {
                            // No onComplete follows, so the stream stays open after the result is
                            // emitted.
                            emitter.onNext(result)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        SproutLog.d("JssdkDeviceManagerImpl", "startConfigure fail code $code : message $message")
                        // The SDK code and message are carried in the exception for subscribers to
                        // inspect.
                        emitter.onError(ConfigureException(code, message))
                    }
                })
        }
    }

}
