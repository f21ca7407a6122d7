/*
 * Models the course-list page state as either Loading, which holds no data, or Success, which
 * holds the loaded courses.
 */
package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.normandy.hongyear.reading.ReadingCourseApi
import com.liulishuo.sprout.mvi.PageState
import kotlinx.serialization.Serializable

sealed class PBLCourseListState : PageState() {

    object Loading : PBLCourseListState()

    @Serializable
    data class Success(
        val courseList: List<ReadingCourseApi.PBLCourse>,
        val page: Int,
        val isEnd: Boolean,
        val isLoading: Boolean = false
    ) : PBLCourseListState() {

        companion object
    }
}
