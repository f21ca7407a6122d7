/*
 * Sets a factory on PublicKeyPinner. The factory builds a pinner for the given hosts, using a
 * public key read from a raw resource. It also wraps the failure callback so that each distinct
 * failure is reported at most once an hour.
 */
package com.liulishuo.cert_pinner

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

inline class CertKeyPinnerApi(val context: Context) {

    /**
     * @param hosts default is PinnedHost.pinnedHosts
     */
    fun init(
        hosts: List<PinnedHost> = PinnedHost.pinnedHosts,
        onPinningFailed: (PinningFailure) -> Unit = PinningFailure::reportToThanos,
    ) {
        // This map is shared by every pinner the factory builds. Equality of PinningFailure
        // decides what counts as a repeat.
        val lastReportTime = ConcurrentHashMap<PinningFailure, Long>()

        val applicationContext = context.applicationContext
        PublicKeyPinner.initializer = {
            PublicKeyPinner(
                hosts,
                applicationContext.resources.openRawResource(R.raw.public_key),
            ) { pinningFailure ->
                val currentTimeStamp = System.currentTimeMillis()
                val prevPinningFailureTimeStamp =
                    lastReportTime.put(pinningFailure, currentTimeStamp)
                // The stamp is replaced on every failure. A failure that recurs less than an hour
                // apart is therefore never reported again.
                if (null == prevPinningFailureTimeStamp || (currentTimeStamp - prevPinningFailureTimeStamp) > 60 * 60 * 1000) {
                    onPinningFailed.invoke(pinningFailure)
                }
            }
        }
    }
}
