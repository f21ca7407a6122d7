/*
 * Wraps a list of key and value items, kept together as one immutable value.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

data class SpeakPenHardwareInfoModel(
    val list: List<SpeakPenInfoItem>
) : SPKeepable
