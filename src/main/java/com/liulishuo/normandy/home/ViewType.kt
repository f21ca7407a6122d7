/*
 * Gives each list row an integer layout code through getViewType; the companion defines nine such
 * codes, numbered 1 through 9, for implementations to return.
 */
package com.liulishuo.normandy.home

interface ViewType {
  companion object {
    const val LESSON_ITEM = 1
    const val CLASS_ITEM = 2
    const val SPECIAL_ITEM = 3
    const val PRACTICE_ITEM = 4
    const val HEADER_ITEM = 5
    const val ERROR = 6
    const val LOADING = 7
    const val EMPTY = 8
    const val PRACTICE_GROUP_ITEM = 9
  }

  fun getViewType(): Int
}
