/*
 * Models the reading page state as either a loading placeholder or a serializable loaded result
 * with two course lists and an optional evaluation.
 */
package com.liulishuo.normandy.hongyear.reading

import com.liulishuo.sprout.mvi.PageState
import kotlinx.serialization.Serializable

sealed class ReadingState : PageState() {

    object Loading : ReadingState()

    /**
     * Evaluation may be null, and isLoading is false unless passed.
     */
    @Serializable
    data class Success(
        val courseList: List<ReadingCourseApi.Course>,
        val evaluation: Evaluation?,
        val pblCourseList: List<ReadingCourseApi.PBLCourse>,
        val isLoading: Boolean = false
    ): ReadingState()

}
