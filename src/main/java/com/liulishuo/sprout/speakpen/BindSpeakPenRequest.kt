/*
 * Request body for binding, carrying the device's serial number.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

data class BindSpeakPenRequest(
    var deviceSerialNumber: String
) : SPKeepable
