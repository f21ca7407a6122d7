/*
 * Loads the profile screen's state: a load marks the state as loading, fetches statistics from the
 * repository, then builds a Success state from the cached user's name, school and gender. Missing
 * user data falls back to empty strings and false.
 */
package com.liulishuo.normandy.hongyear.mine

import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.mvi.BaseViewModel
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

class MineViewModel(
        val mineRepository: IMineRepository = MineRepository
) : BaseViewModel() {

    fun loadData(silenceFetch: Boolean) {
        intent {
            val currentState = state
            // Any load arriving while the first load is still running is dropped, silent or not.
            if (currentState is MineState.Loading) return@intent
            // A silent refresh is skipped while a refresh is already running
            if (currentState is MineState.Success && currentState.isLoading && silenceFetch) return@intent

            // A refresh keeps the current Success data and only sets isLoading, so earlier values
            // stay on screen.
            reduce {
                val reducedState = state
                if (reducedState is MineState.Success) {
                    reducedState.copy(isLoading = true)
                } else MineState.Loading
            }
            val statistic = mineRepository.fetchUserStatistic()

            val userName = UserManager.getCachedUser()?.cnName ?: ""
            val schoolName = UserManager.getCachedUser()?.orgInfo?.orgName ?: ""
            val isGirl = UserManager.getCachedUser()?.isGirl() ?: false

            reduce {
                MineState.Success(userName, schoolName, isGirl, statistic)
            }
        }
    }

    override fun setUp() {
        loadData(false)
    }

}
