/*
 * Delegates course and evaluation queries to a ReadingCourseApi service and keeps read flags in a
 * process-wide map. getPendingEvaluation builds an Evaluation from the first API entry.
 */
package com.liulishuo.normandy.hongyear.reading

import com.liulishuo.sprout.api.Api

// read state is kept in memory only
object ReadingRepository : IReadingRepository {
    private val api = Api.createService(ReadingCourseApi::class.java)
    /**
     * The key is courseId followed by unitId with no separator, and only true is ever stored.
     */
    private val readCache = HashMap<String, Boolean>()

    override suspend fun getHomeReadingCourseList(): List<ReadingCourseApi.Course> {
        return api.getCompletedCourseList().courses
    }

    override suspend fun getPendingEvaluation(): Evaluation? {
        return runCatching {
            // Only the first evaluation in the list is used; an empty list or any thrown error
            // yields null.
            api.getEvaluationList().list.firstOrNull()?.let {
                // Segments 1 to 3 map to fixed labels that become subTitle, and any other value
                // gives an empty one.
                val ageText = when (it.ageSegment) {
                    1 -> "【1-2年级】"
                    2 -> "【3-5年级】"
                    3 -> "【6-9年级】"
                    else -> ""
                }
                Evaluation(it.courseId, it.unitId, it.title, ageText, it.activityCnt, it.limit)
            }
        }.getOrNull()
    }

    override suspend fun getPBLCourseList(page: Int, pageSize: Int): ReadingCourseApi.PBLCourseList {
        return api.getPBLCourseList(page, pageSize)
    }

    override suspend fun isRead(courseId: String, unitId: String): Boolean {
        return readCache[courseId + unitId] == true
    }

    override suspend fun markRead(courseId: String, unitId: String) {
        readCache[courseId + unitId] = true
    }
}
