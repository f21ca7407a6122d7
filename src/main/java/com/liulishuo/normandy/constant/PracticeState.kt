/*
 * Integer codes for a practice's state, with UNKNOWN as 0.
 */
package com.liulishuo.normandy.constant

object PracticeState {

    const val UNKNOWN = 0

    // 进行中
    const val STARTED = 1

    // 已结束
    const val FINISHED = 2
}
