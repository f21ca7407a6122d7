/*
 * Represents the course list state as a closed set of cases: the Loading singleton, or a
 * serializable Success that holds the courses, age segment, page and flags.
 */
package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.normandy.hongyear.reading.ReadingCourseApi
import com.liulishuo.sprout.mvi.PageState
import kotlinx.serialization.Serializable

sealed class CourseListState : PageState() {

    object Loading : CourseListState()

    /**
     * isLoading defaults to false when it is left out.
     */
    @Serializable
    data class Success(
        val courseList: List<ReadingCourseApi.Course>,
        val ageSegmentType: Int,
        val page: Int,
        val isEnd: Boolean,
        val isLoading: Boolean = false
    ) : CourseListState()
}
