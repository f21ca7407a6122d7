/*
 * Wraps a list of goodnight story lessons as one SPKeepable value.
 */
package com.liulishuo.normandy.discovery

import com.liulishuo.sprout.SPKeepable

data class Goodnightstory(
    val lessons: List<GoodnightstoryLesson>
) : SPKeepable
