/*
 * Pairs a string key with a string value; the backticks let the property be named after the val
 * keyword.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

data class SpeakPenInfoItem(
    val key: String,
    val `val`: String
) : SPKeepable
