package com.liulishuo.sprout.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build

/**
 * True when the device has NFC and it is switched on.
 */
fun Activity.isNfcEnabled(): Boolean = NfcAdapter.getDefaultAdapter(this)?.isEnabled == true

/**
 * Sends every tag read while this activity is in front back to it (onNewIntent); does nothing
 * without NFC.
 */
fun Activity.enableReceiveNfc() {
    val adapter = NfcAdapter.getDefaultAdapter(this) ?: return
    val flags = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
    val intent = PendingIntent.getActivity(this, 0, Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags)
    adapter.enableForegroundDispatch(this, intent, null, null)
}

fun Activity.disableReceiveNfc() {
    NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
}
