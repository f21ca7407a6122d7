/*
 * Implements the data source by forwarding each fetch unchanged to a ClassHomeApi service, so the
 * returned Observables come straight from that service with no caching or mapping. The default
 * constructor argument builds the service through Api.createService, and a caller can pass another
 * ClassHomeApi instead.
 */
package com.liulishuo.normandy.home.contract

import com.liulishuo.normandy.home.ClassHomeApi
import com.liulishuo.normandy.home.ClassListResponse
import com.liulishuo.normandy.home.ClassState
import com.liulishuo.normandy.home.PunchInStateResponse
import com.liulishuo.sprout.api.Api
import io.reactivex.Observable

class ClassHomeDataSource(
    private val classHomeApi: ClassHomeApi = Api.createService(ClassHomeApi::class.java)
) : ClassHomeContract.DataSource {
    override fun fetchClassList(
        page: Int,
        pageSize: Int,
        type: Int
    ): Observable<ClassListResponse> {
        return classHomeApi.fetchClassList(page, pageSize, type)
    }

    override fun fetchPunchInState(): Observable<PunchInStateResponse> {
        return classHomeApi.getPunchInState()
    }

    override fun fetchClassState(lessonId: String, index: Int): Observable<ClassState> {
        return classHomeApi.fetchClassState(lessonId, index)
    }
}
