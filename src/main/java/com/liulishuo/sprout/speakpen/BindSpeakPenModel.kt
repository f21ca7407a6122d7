/*
 * Response body of the bind call, reporting whether pairing succeeded.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

data class BindSpeakPenModel(
    var success: Boolean
) : SPKeepable
