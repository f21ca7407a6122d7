/*
 * Fetches one page of reading courses for an age segment and returns only the course list from the
 * response.
 */
package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.normandy.hongyear.reading.ReadingCourseApi
import com.liulishuo.sprout.api.Api

object CourseListRepository : ICourseListRepository {

    /**
     * Built once, when the object is first used, then shared by every call.
     */
    private val courseApi = Api.createService(ReadingCourseApi::class.java)

    override suspend fun loadCourses(
        page: Int,
        pageSize: Int,
        ageSegmentType: Int
    ): List<ReadingCourseApi.Course> {
        return courseApi
            .getCourseList(page, pageSize, ageSegmentType)
            .courses
    }
}
