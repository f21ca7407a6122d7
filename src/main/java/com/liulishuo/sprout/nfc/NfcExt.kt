package com.liulishuo.sprout.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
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
    // From API 31 the mutability flag must be explicit. It has to be mutable so that the system
    // can add the tag's extras.
    val flags = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
    // SINGLE_TOP makes the tag reach the activity in front through onNewIntent, not a new copy of
    // it.
    val intent = PendingIntent.getActivity(this, 0, Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags)
    // With null filters and tech lists, every tag is dispatched here.
    adapter.enableForegroundDispatch(this, intent, null, null)
}

fun Activity.disableReceiveNfc() {
    NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
}

/**
 * Hands each text, URI and smart-poster record of a tag's NDEF messages to the NFCManager
 * listeners of its class; other records, and intents without NDEF messages, give nothing.
 */
fun Intent.dispatchNfcBeans() {
    val messages = getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES) ?: return
    // Listeners are copied to a new list first, so a listener may add or remove listeners while it
    // is called.
    messages.filterIsInstance<NdefMessage>().flatMap { it.records.asList() }.mapNotNull { it.toNFCBean() }.forEach { bean ->
        NFCManager.listeners[bean.javaClass]?.toList()?.forEach { it(bean) }
    }
}

private fun NdefRecord.toNFCBean(): NFCBean? = when {
    tnf == NdefRecord.TNF_WELL_KNOWN && type.contentEquals(NdefRecord.RTD_TEXT) -> {
        // NDEF Text: a status byte (bit 7: UTF-16, bits 0-5: length of the language code), the
        // language code, then the text.
        val status = payload[0].toInt()
        // For example, status 0x02 with "en": the language is payload[1..2] and the text starts at
        // payload[3].
        val languageLength = status and 0x3F
        // The status byte is sign-extended, but masking with 0x80 and 0x3F still reads the right
        // bits.
        val charset = if (status and 0x80 == 0) Charsets.UTF_8 else Charsets.UTF_16
        NFCBean.TextRecord(String(payload, 1, languageLength, Charsets.US_ASCII),
            String(payload, 1 + languageLength, payload.size - 1 - languageLength, charset))
    }
    tnf == NdefRecord.TNF_WELL_KNOWN && type.contentEquals(NdefRecord.RTD_SMART_POSTER) -> {
        // A smart poster's payload is an NDEF message holding its title text and its URI.
        val records = NdefMessage(payload).records.mapNotNull { it.toNFCBean() }
        val title = records.filterIsInstance<NFCBean.TextRecord>().firstOrNull()
        val uri = records.filterIsInstance<NFCBean.UriRecord>().firstOrNull()
        // Only the first title and the first URI count; if either is missing, the poster is
        // dropped.
        if (title != null && uri != null) NFCBean.SmartPoster(title, uri) else null
    }
    // && binds tighter than ||: this matches any absolute URI, or a well-known URI record.
    tnf == NdefRecord.TNF_ABSOLUTE_URI || tnf == NdefRecord.TNF_WELL_KNOWN && type.contentEquals(NdefRecord.RTD_URI) ->
        toUri()?.let { NFCBean.UriRecord(it) }
    else -> null
}
