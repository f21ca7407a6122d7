/*
 * Repository contract that suspends until the user's statistics are fetched.
 */
package com.liulishuo.normandy.hongyear.mine

interface IMineRepository {
    suspend fun fetchUserStatistic(): MineApi.UserStatistic
}
