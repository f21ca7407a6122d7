/*
 * Integer class-type codes numbered 0 to 6, with SPECIAL and RECORD at 101 and 102.
 */
package com.liulishuo.normandy.constant

object ClassType {
    const val UNKNOWN = 0
    const val COURSE = 1
    const val LESSON = 2
    const val EXERCISE = 3
    const val TEST = 4
    const val PREVIEW = 5
    const val PRACTICE = 6

    const val SPECIAL = 101
    const val RECORD = 102
}
