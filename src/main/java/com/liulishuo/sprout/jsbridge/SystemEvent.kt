/*
 * Routes system events to one ISystemEvent.Callback. Events arriving through the receiver's
 * handler are forwarded to the callback. Call-state changes from the telephony service are
 * forwarded through MobliePhoneStateListener as well.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

class SystemEvent(val context: Context, private val receiver: SystemEventReceiver)
    : ISystemEvent {
    private val handler = Handler(Looper.getMainLooper())
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    private val phoneStateListener = MobliePhoneStateListener()

    override fun registerCallback(callback: ISystemEvent.Callback) {
        // The registration is posted to the main looper, so it runs on the main thread whatever
        // thread calls registerCallback.
        handler.post {
            receiver.setSystemEventHandler {
                callback.onEvent(it)
            }
            // 监听电话
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)

            phoneStateListener.registerListener {
                callback.onEvent(it)
            }
        }
    }
}
