/*
 * Runs the reading home screen as an Orbit MVI view model. setUp starts the first load. loadData
 * fetches three repository results at once and reduces them into a Success state. It then may post
 * a one-time side effect for a pending evaluation. onEvaluationClick uses the current Success
 * state to navigate to that evaluation's detail page.
 */
package com.liulishuo.normandy.hongyear.reading

import com.liulishuo.sprout.mvi.BaseViewModel
import com.liulishuo.sprout.mvi.CommonSideEffect
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import kotlin.math.min

class ReadingViewModel(private val repository: IReadingRepository = ReadingRepository) : BaseViewModel() {

    override fun setUp() {
        intent {
            loadData(false)
        }
    }

    /**
     * A full Loading state always drops the request. During a Success refresh, a silent request is
     * dropped, while a non-silent one goes ahead.
     */
    fun loadData(silenceFetch: Boolean) {
        intent {
            val currentState = state
            if (currentState is ReadingState.Loading) {
                return@intent
            }

            if (currentState is ReadingState.Success && currentState.isLoading && silenceFetch) {
                return@intent
            }
            // Keeps loaded content visible by flagging isLoading on an existing Success state.
            // Without prior content, it falls back to full Loading.
            reduce {
                val currentState = state
                if (currentState is ReadingState.Success) {
                    currentState.copy(isLoading = true)
                } else {
                    ReadingState.Loading
                }
            }

            // awaitAll returns the results in argument order as untyped values, so they are
            // destructured by position and cast below. A failure in any call fails the whole
            // scope.
            val (courseList, pblCourseList, evaluation) = coroutineScope {
                awaitAll(
                    async { repository.getHomeReadingCourseList() },
                    async { repository.getPBLCourseList(pageSize = 3) },
                    async { repository.getPendingEvaluation() }
                )
            }

            reduce {
                // Each list keeps at most three items: five courses become the first three, and
                // two stay as two.
                ReadingState.Success(
                    courseList = (courseList as List<ReadingCourseApi.Course>).let { it.subList(0, min(3, it.size)) },
                    evaluation = evaluation as Evaluation?,
                    pblCourseList = (pblCourseList as ReadingCourseApi.PBLCourseList).courses.let {
                        it.subList(
                            0,
                            min(3, it.size)
                        )
                    },
                )
            }

            val loadedEvaluation = evaluation as Evaluation?
            if (loadedEvaluation == null) {
                return@intent
            }

            // Checking before marking means the entrance is posted only once per course and unit
            // pair.
            if (repository.isRead(loadedEvaluation.courseId, loadedEvaluation.unitId)) {
                return@intent
            }
            repository.markRead(loadedEvaluation.courseId, loadedEvaluation.unitId)
            postSideEffect(ReadingSideEffect.ShowEvaluationEntrance(loadedEvaluation))
        }
    }

    fun onEvaluationClick() {
        intent {
            val state = state
            // Clicks before data has loaded do nothing.
            if (state !is ReadingState.Success) return@intent
            val evaluation = state.evaluation ?: return@intent
            postSideEffect(
                CommonSideEffect.NavigateToPageRouter(
                    url = "/Hongyear/Evaluation/Detail", params = mapOf(
                        "courseId" to evaluation.courseId,
                        "unitId" to evaluation.unitId
                    )
                )
            )
        }
    }
}
