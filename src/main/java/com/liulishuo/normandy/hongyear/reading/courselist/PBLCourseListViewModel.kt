/*
 * Loads a paged course list through orbit intents, with setUp fetching page one and loadMore
 * appending later pages. Each intent checks that no load is running, flags loading, calls the
 * repository and reduces to a Success state. setUp then asks the view to scroll to the top.
 */
package com.liulishuo.normandy.hongyear.reading.courselist

import com.liulishuo.normandy.hongyear.reading.IReadingRepository
import com.liulishuo.normandy.hongyear.reading.ReadingRepository
import com.liulishuo.normandy.hongyear.util.identityString
import com.liulishuo.sprout.mvi.BaseViewModel
import com.liulishuo.sprout.utils.SproutLog
import kotlinx.coroutines.delay
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

class PBLCourseListViewModel(
  private val readingRepository: IReadingRepository = ReadingRepository
) : BaseViewModel() {

  companion object {
    const val TAG = "PBLCourseListViewModel"
    const val pageSize = 20
  }

  override fun setUp() = intent {
    SproutLog.d(
      TAG,
      "loadData pageState ${state.identityString()}"
    )

    // Skips the call while any load is running, so repeated calls never fetch twice.
    if (state is PBLCourseListState.Loading) {
      return@intent
    } else if (state is PBLCourseListState.Success) {
      if ((state as PBLCourseListState.Success).isLoading) {
        return@intent
      }
    }
    SproutLog.d(
      TAG,
      "loadData pageState ${state.identityString()} start loading"
    )
    // An existing list stays visible with a loading flag; with no list yet, the plain Loading
    // state is shown.
    reduce {
      if (state is PBLCourseListState.Success) {
        (state as PBLCourseListState.Success).copy(
          isLoading = true
        )
      } else {
        PBLCourseListState.Loading
      }
    }

    val courses = readingRepository.getPBLCourseList(1, pageSize).courses

    // Replaces earlier pages and clears isEnd, so paging restarts at page 1.
    val newS = PBLCourseListState.Success(
      courseList = courses,
      page = 1,
      isEnd = false
    )
    SproutLog.d(
      TAG,
      "loadData pageState ${newS.identityString()} publish"
    )
    reduce { newS }

    // Wait briefly before asking the view to scroll to the top
    delay(500)

    postSideEffect(
      PBLCourseListSideEffect.ScrollToTop
    )
  }

  fun loadMore() {
    intent {
      SproutLog.d(
        TAG,
        "loadMore"
      )

      val s = state
      if (s !is PBLCourseListState.Success) {
        return@intent
      }
      if (s.isLoading) {
        return@intent
      }

      if (s.isEnd) {
        return@intent
      }

      reduce { s.copy(isLoading = true) }

      // After page 1, this requests page 2 with 20 items.
      val nextPage = s.page + 1

      val pageCourses = readingRepository.getPBLCourseList(nextPage, pageSize)
        .courses

      if (pageCourses.isNotEmpty()) {
        // The set drops courses already listed and keeps their insertion order.
        val newResult = s.courseList.toMutableSet()
          .apply { addAll(pageCourses) }.toList()

        reduce {
          // Copying s, taken before the loading flag was set, also resets isLoading to false.
          s.copy(
            page = nextPage,
            courseList = newResult
          )
        }
      } else {
        // An empty page ends paging, so later loadMore calls return early.
        reduce {
          s.copy(
            isEnd = true
          )
        }
      }
    }
  }
}
