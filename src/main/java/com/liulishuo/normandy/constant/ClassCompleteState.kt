/*
 * Integer completion-state codes; ALL and UNKNOWN share the value 0.
 */
package com.liulishuo.normandy.constant

object ClassCompleteState {
    const val ALL = 0
    const val UNKNOWN = 0
    const val COMPLETED = 1
    const val INCOMPLETE = 2
}
