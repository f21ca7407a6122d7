/*
 * Declares two Retrofit POST endpoints, one reporting a finished class and one uploading learning
 * progress. Each takes a data-class request body and returns a Single of a body-less Response, so
 * callers can inspect only the status and headers.
 */
package com.liulishuo.sprout.aix.local

import com.liulishuo.sprout.SPKeepable

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AixApi {
    @POST("/aix/roadmap/aiclass/finish")
    fun finishClass(@Body params: FinishClassParams): Single<Response<Void>>

    @POST("/aix/learningprogress")
    fun uploadLearningProgress(@Body params: LearningProgressParams): Single<Response<Void>>

    data class FinishClassParams(
        val courseType: Int,
        val lessonId: String,
        val startAtMsec: String,
        val coin: Int,
        val awardSegmentIds: List<String>
    ) : SPKeepable

    data class LearningProgressParams(
        val courseType: Int,
        val lessonId: String,
        val courseVersion: String,
        val learningProgress: String
    ) : SPKeepable
}
