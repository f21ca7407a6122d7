/*
 * Declares one-off course-list page events; ScrollToTop is the only one.
 */
package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.sprout.mvi.SideEffect

sealed class PBLCourseListSideEffect : SideEffect() {

    object ScrollToTop : PBLCourseListSideEffect()
}
