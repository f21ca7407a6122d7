/*
 * Declares a Retrofit service for reading courses: each of its four suspend GET calls sends its
 * query parameters and returns the response body as one of the nested data classes. Course and PBL
 * listings are paged by page and pageSize, while recently completed courses and evaluations take
 * at most one parameter.
 */
package com.liulishuo.normandy.hongyear.reading

import com.liulishuo.sprout.SPKeepable
import kotlinx.serialization.Serializable
import retrofit2.http.GET
import retrofit2.http.Query

interface ReadingCourseApi {

    @Serializable
    data class PBLCourse(
        val courseId: String,
        val title: String,
        val className: String,
        val coverUrl: String,
        val totalUnitNums: Int,
        val completedUnitNums: Int
    ) : SPKeepable

    @Serializable
    data class PBLCourseList(
        val courses: List<PBLCourse>,
        val total: Int
    )

    @Serializable
    data class Course(
        val courseId: String,
        val title: String,
        val coverPictureUrl: String,
        val ageSegmentType: Int,
        val totalUnitNums: Int,
        val completedUnitNums: Int,
        val author: String? = null,
        val translator: String? = null,
        val publishing: String? = null
    ) : SPKeepable

    data class Evaluation(
        val courseId: String,
        val unitId: String,
        val title: String,
        val ageSegment: Int,
        val activityCnt: Int,
        val limit: Int
    ) : SPKeepable

    /**
     * The evaluation defaults to null, so a course list can be built without one.
     */
    data class CourseList(val courses: List<Course>, val evaluation: Evaluation? = null) : SPKeepable

    data class EvaluationList(val list: List<Evaluation>) : SPKeepable

    @GET("/hongyear/course/list")
    suspend fun getCourseList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("ageSegmentType") ageSegmentType: Int
    ): CourseList

    @GET("/hongyear/course/list/recently_completed")
    suspend fun getCompletedCourseList(@Query("size") size: Int = 3): CourseList

    @GET("/hongyear/pbl_project/list")
    suspend fun getPBLCourseList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): PBLCourseList

    @GET("/hongyear/evaluation/list")
    suspend fun getEvaluationList(): EvaluationList
}
