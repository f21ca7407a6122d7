/*
 * Serves both fetches straight from a PersonalCenterApi. By default that API is created by
 * Api.createService, and callers can pass another one in.
 */
package com.liulishuo.normandy.personalcenter.contract

import com.liulishuo.normandy.personalcenter.PersonalCenterApi
import com.liulishuo.sprout.api.Api

class PersonalCenterDataSource(
    private val personalCenterApi: PersonalCenterApi = Api.createService(PersonalCenterApi::class.java)
) : PersonalCenterContract.DataSource {

    override fun fetchCoin() = personalCenterApi.getCoin()

    override fun fetchClassStatistics() = personalCenterApi.getClassStatistics()
}
