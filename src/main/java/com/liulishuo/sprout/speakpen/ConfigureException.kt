/*
 * Exception carrying a numeric code and message, defaulting to 0 and null.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

class ConfigureException(
    var code: Int = 0,
    override var message: String? = null
) : Exception(), SPKeepable
