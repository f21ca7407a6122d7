/*
 * Holds a single mutable success flag for the result of an unbind.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

data class UnbindSpeakPenModel(var success: Boolean) : SPKeepable
