/*
 * Course list variant whose class state value is 0, the all-courses filter.
 */
package com.liulishuo.normandy.home

class AllCourseFragment: CourseBaseFragment() {
    override fun getClassState(): Int {
        //  全部
        return 0
    }
}
