package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.normandy.hongyear.reading.ReadingCourseApi

object MockCourseListRepository : ICourseListRepository {

    override suspend fun fetchCourseList(type: Int, page: Int, pageSize: Int): List<ReadingCourseApi.Course> {
        val list = mutableListOf<ReadingCourseApi.Course>()
        // Always returns 20 items regardless of page and pageSize, so paging never runs out; every
        // item shares bookId "bookId1".
        repeat(20) {
            list.add(
                ReadingCourseApi.Course(
                    bookId = "bookId1",
                    name = "$pageSize $type title ${it + 1}",
                    coverUrl = "",
                    categoryId = 1,
                    difficultyLevel = 10,
                    passedCount = 1
                )
            )
        }
        return list
    }
}
