/*
 * Predicate that is true only for RussellTrackable instances, and false for null.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.ui.RussellTrackable

object RussellTrackableFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is RussellTrackable
}
