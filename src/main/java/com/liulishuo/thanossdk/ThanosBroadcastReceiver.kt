/*
 * Relays a user-changed notice through an Android broadcast. sendUserChanged sends an intent with
 * ACTION_USER_CHANGED, and a receiver attached by register answers by passing the device id,
 * parsed as a Long, to internalApi.setUserId.
 */
package com.liulishuo.thanossdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.liulishuo.thanossdk.api.internalApi
import com.liulishuo.thanossdk.utils.ThanosSelfLog

class ThanosBroadcastReceiver : BroadcastReceiver() {
    val TAG = "ThanosBroadcastReceiver"
    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_USER_CHANGED == intent.action) {
            try {
                ThanosSelfLog.v(TAG, "onReceive" + intent.action)
                // If internalApi is null, the ?. calls skip setUserId and nothing changes.
                internalApi?.setUserId(
                    context,
                    internalApi?.getDeviceId(context)?.toLong()
                )
            } catch (e: NumberFormatException) {
                // Reached when the device id is not a decimal Long, so the user id is set to null
                // instead.
                internalApi?.setUserId(context, null)
                ThanosSelfLog.e("ThanosBroadcastReceiver") { e.message }
            }
        }
    }

    companion object {
        fun register(context: Context) {
            val thanosBroadcastReceiver = ThanosBroadcastReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction(ACTION_USER_CHANGED)
            // Each call registers a new receiver, so calling register twice makes every broadcast
            // handled twice.
            context.registerReceiver(thanosBroadcastReceiver, intentFilter)
        }

        fun sendUserChanged(context: Context) {
            val intent = Intent().apply {
                action = ACTION_USER_CHANGED
            }
            context.sendBroadcast(intent)
        }

        const val ACTION_USER_CHANGED = "thanos.process.intent.action.USER_CHANGED"
    }
}
