/*
 * Drives a paginated course list through Orbit intents. setUp picks an age segment from the cached
 * user's grade and calls loadPageData, which fetches page 1, publishes Success and then posts
 * ScrollToTop. loadMore appends later pages until one comes back empty, and onItemSelected and
 * refreshPage reload page 1. The Loading state and the isLoading flag on Success make new load
 * requests return early while one is running.
 */
package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.normandy.hongyear.util.identityString
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.mvi.BaseViewModel
import com.liulishuo.sprout.mvi.PageState
import com.liulishuo.sprout.utils.SproutLog
import kotlinx.coroutines.delay
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

class CourseListViewModel(
    val courseListRepository: ICourseListRepository = CourseListRepository
) : BaseViewModel() {

    companion object {
        /**
         * Pages are numbered from 1, so the first loadMore after a reload asks for page 2 of 20
         * items.
         */
        const val pageSize = 20
    }

    fun loadMore() {
        intent {
            SproutLog.debug("CourseListFragment", "loadMore")
            val pageState = state
            // Only a Success state can page further; in any other state the call does nothing.
            if (pageState is CourseListState.Success) {
                if (pageState.isLoading) return@intent
                if (pageState.isEnd) return@intent

                reduce {
                    pageState.copy(isLoading = true)
                }
                val page = pageState.page + 1
                val courseList =
                    courseListRepository.loadCourses(page, pageSize, pageState.ageSegmentType)
                // Merging through a set keeps the existing items first and drops any fetched
                // course equal to one already shown.
                if (courseList.isNotEmpty()) {
                    val mergeList = pageState.courseList.toMutableSet()
                    mergeList.addAll(courseList)
                    reduce {
                        CourseListState.Success(
                            courseList = mergeList.toList(),
                            ageSegmentType = pageState.ageSegmentType,
                            page = page,
                            isEnd = false
                        )
                    }
                } else {
                    // An empty page marks the end, so every later loadMore stops at the isEnd
                    // check.
                    reduce {
                        pageState.copy(
                            isEnd = true,
                            isLoading = false
                        )
                    }
                }
            }
        }
    }

    fun onItemSelected(ageSegmentType: Int) {
        intent {
            val pageState = state
            // A selection is ignored until the first load succeeds, and picking the current
            // segment does not reload.
            if (pageState is CourseListState.Success &&
                pageState.ageSegmentType != ageSegmentType
            ) {
                loadPageData(ageSegmentType)
            }
        }
    }

    fun loadPageData(ageSegmentType: Int) {
        intent {
            val pageState = state
            SproutLog.debug(
                "CourseListFragment",
                "loadData pageState ${pageState.identityString()}"
            )
            // Loading means a first load is running, and Success with isLoading means a reload or
            // page fetch is running; either way this request is dropped.
            if (pageState is CourseListState.Loading) return@intent

            if (pageState is CourseListState.Success && pageState.isLoading) return@intent

            SproutLog.debug(
                "CourseListFragment",
                "loadData pageState ${state.identityString()} start loading"
            )
            // A reload keeps the current list visible by flagging Success; any other state becomes
            // Loading.
            reduce {
                when (val currentState = state) {
                    is CourseListState.Success -> {
                        currentState.copy(isLoading = true)
                    }
                    else -> {
                        CourseListState.Loading
                    }
                }
            }

            // A reload restarts at page 1 and replaces the list instead of merging.
            val courseList = courseListRepository.loadCourses(1, pageSize, ageSegmentType)
            reduce {
                val success = CourseListState.Success(
                    courseList = courseList,
                    ageSegmentType = ageSegmentType,
                    page = 1,
                    isEnd = false
                )
                SproutLog.debug(
                    "CourseListFragment",
                    "loadData pageState ${success.identityString()} publish"
                )
                success
            }
            delay(500)
            postSideEffect(CourseSideEffect.ScrollToTop)
        }
    }

    fun refreshPage() {
        intent {
            val pageState = state
            if (pageState is CourseListState.Success) {
                loadPageData(pageState.ageSegmentType)
            }
        }
    }

    override fun setUp() {
        intent {
            val user = UserManager.getCachedUser()
            // A missing user or grade counts as 0; grade 4 maps to segment 2, and anything outside
            // 0..9 falls back to 1.
            val currentGrade = user?.gradeInfo?.currentGrade ?: 0
            // Map the user's grade to one of three age segments
            val ageSegmentType = when (currentGrade) {
                in 0..2 -> 1
                in 3..5 -> 2
                in 6..9 -> 3
                else -> 1
            }
            loadPageData(ageSegmentType)
        }
    }

    /**
     * Success states come back with isLoading cleared, so they do not block loadMore or
     * loadPageData; other states go to the base implementation.
     */
    override suspend fun passState(state: PageState): PageState {
        return if (state is CourseListState.Success) {
            state.copy(isLoading = false)
        } else {
            super.passState(state)
        }
    }
}
