/*
 * Page states: Loading carries no data, while the serializable Success holds the user name,
 * school, isGirl flag and fetched statistics, with isLoading false by default.
 */
package com.liulishuo.normandy.hongyear.mine

import com.liulishuo.sprout.mvi.PageState
import kotlinx.serialization.Serializable

sealed class MineState: PageState() {
    object Loading : MineState()

    @Serializable
    data class Success(
        val userName: String,
        val schoolName: String,
        val isGirl: Boolean,
        val userStatistic: MineApi.UserStatistic,
        val isLoading: Boolean = false
    ) : MineState()
}
