/*
 * Holds two sign strings, phoneSign and loginSign, as one immutable value.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

data class SpeakPenLoginInfo(val phoneSign: String, val loginSign: String) : SPKeepable
