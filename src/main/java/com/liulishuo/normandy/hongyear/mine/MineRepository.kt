/*
 * Singleton that creates one MineApi service through Api.createService when first used and
 * forwards each fetch to it unchanged.
 */
package com.liulishuo.normandy.hongyear.mine

import com.liulishuo.sprout.api.Api

object MineRepository: IMineRepository {
    private val api: MineApi = Api.createService<MineApi>(MineApi::class.java)

    override suspend fun fetchUserStatistic(): MineApi.UserStatistic {
        return api.fetchUserStatistic()
    }
}
