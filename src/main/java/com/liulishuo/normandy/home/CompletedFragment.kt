/*
 * Course list variant that passes class state 2, the completed-course filter.
 */
package com.liulishuo.normandy.home

class CompletedFragment: CourseBaseFragment() {
    override fun getClassState(): Int {
        //  已完成
        return 2
    }
}
