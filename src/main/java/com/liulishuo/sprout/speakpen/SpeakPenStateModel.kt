/*
 * Holds a single mutable flag that says whether a talking pen is present.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

data class SpeakPenStateModel(var hasTalkingPen: Boolean) : SPKeepable
