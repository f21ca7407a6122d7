/*
 * Describes one segment practice by cover URL, description and integer state codes.
 */
package com.liulishuo.normandy.home

import com.liulishuo.sprout.SPKeepable

data class SegmentPracticeState(
  val coverPictureUrl: String,
  val desc: String,
  val practiceState: Int,
  val segmentPractice: Int
) : SPKeepable
