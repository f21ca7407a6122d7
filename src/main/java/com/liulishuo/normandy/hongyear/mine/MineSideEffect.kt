package com.liulishuo.normandy.hongyear.mine

import com.liulishuo.sprout.mvi.SideEffect

/**
 * The side effects of the mine page; the page posts none yet.
 */
sealed class MineSideEffect : SideEffect()
