package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.normandy.hongyear.reading.ReadingCourseApi

object MockCourseListRepository : ICourseListRepository {

    override suspend fun loadCourses(page: Int, pageSize: Int, ageSegmentType: Int): List<ReadingCourseApi.Course> {
        val list = mutableListOf<ReadingCourseApi.Course>()
        // Always returns 20 items regardless of page and pageSize, so paging never runs out; every
        // item shares courseId "bookId1".
        repeat(20) {
            list.add(
                ReadingCourseApi.Course(
                    courseId = "bookId1",
                    title = "$pageSize $ageSegmentType title ${it + 1}",
                    coverPictureUrl = "",
                    ageSegmentType = 1,
                    totalUnitNums = 10,
                    completedUnitNums = 1
                )
            )
        }
        return list
    }
}
