package com.liulishuo.normandy.discovery

import com.liulishuo.sprout.SPKeepable

/**
 * tags defaults to null, so callers may leave it out.
 */
data class GoodnightstoryLessonMetadata(
  val title: String,
  val intro: String,
  val coverUrl: String,
  val thumbnailUrl: String,
  val copyright: String,
  val tags: List<String>? = null
) : SPKeepable
