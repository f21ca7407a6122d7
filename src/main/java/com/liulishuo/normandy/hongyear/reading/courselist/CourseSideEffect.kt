/*
 * Side effects the course list posts; ScrollToTop is the only case.
 */
package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.sprout.mvi.SideEffect

sealed class CourseSideEffect : SideEffect() {
    object ScrollToTop : CourseSideEffect()
}
