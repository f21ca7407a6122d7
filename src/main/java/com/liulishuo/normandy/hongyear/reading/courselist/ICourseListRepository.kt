/*
 * Suspending source of course pages; the view model reads an empty list as the end.
 */
package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.normandy.hongyear.reading.ReadingCourseApi

interface ICourseListRepository {

    suspend fun loadCourses(
        page: Int,
        pageSize: Int,
        ageSegmentType: Int
    ): List<ReadingCourseApi.Course>
}
