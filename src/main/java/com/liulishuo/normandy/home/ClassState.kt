/*
 * Lesson state from the class state request, with a numeric state, report flag, segment and
 * phonics practice states and homework score.
 */
package com.liulishuo.normandy.home

import com.liulishuo.sprout.SPKeepable

data class ClassState(
    val classState: Int,
    val reportGenerated: Boolean,
    val segmentPracticeStates: List<SegmentPracticeState>,
    val phonicsEpisodeStates: List<PhonicsEpisodeState>,
    val aihomeworkScore: Int
) : SPKeepable
