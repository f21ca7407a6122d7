/*
 * Contract for loading reading course lists and the pending evaluation, and for tracking read
 * units.
 */
package com.liulishuo.normandy.hongyear.reading

interface IReadingRepository {
    /**
     * By default this requests page 1 with 20 items.
     */
    suspend fun getPBLCourseList(page: Int = 1, pageSize: Int = 20): ReadingCourseApi.PBLCourseList
    suspend fun isRead(courseId: String, unitId: String): Boolean
    suspend fun markRead(courseId: String, unitId: String)
    suspend fun getHomeReadingCourseList(): List<ReadingCourseApi.Course>
    suspend fun getPendingEvaluation(): Evaluation?
}
