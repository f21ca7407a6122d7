package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

/**
 * isDev is a String rather than a Boolean, so its value is kept as the text received.
 */
data class CourseEnvModel(
    var isDev: String
) : SPKeepable
