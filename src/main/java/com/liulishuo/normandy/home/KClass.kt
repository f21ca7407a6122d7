/*
 * Holds a class's lesson details and practice states, choosing its list row layout from classType;
 * score, state, report flag and practice lists stay mutable.
 */
package com.liulishuo.normandy.home

import com.liulishuo.sprout.SPKeepable

data class KClass(
    var aihomeworkScore: Int,
    var classState: Int,
    val classType: Int,
    val coverPictureUrl: String,
    val lessonId: String,
    val lessonIdx: Int,
    val levelName: String,
    val name: String,
    var reportGenerated: Boolean,
    var segmentPracticeStates: List<SegmentPracticeState>,
    var phonicsEpisodeStates: List<PhonicsEpisodeState>,
    val startAtSec: String,
    val unitIdx: Int
) : ViewType, SPKeepable {
  // Maps the class type to the list item layout used to show it.
  override fun getViewType(): Int {
    return when (classType) {
      // For example, classType 4 gives LESSON_ITEM, while an unlisted 3 falls to CLASS_ITEM.
      1, 2, 4 -> ViewType.LESSON_ITEM
      6 -> ViewType.SPECIAL_ITEM
      101, 102 -> ViewType.PRACTICE_GROUP_ITEM
      else -> ViewType.CLASS_ITEM
    }
  }
}
