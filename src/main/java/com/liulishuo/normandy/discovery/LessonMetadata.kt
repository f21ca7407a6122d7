/*
 * Immutable holder for a lesson's required title and cover URL plus optional descriptive fields.
 */
package com.liulishuo.normandy.discovery

import com.liulishuo.sprout.SPKeepable

data class LessonMetadata(
  val age: Int?,
  val copyright: Int?,
  val coverUrl: String,
  val intro: String?,
  val knowledgePoints: List<String>?,
  val readingTime: Int?,
  val thumbnailUrl: String?,
  val title: String,
  val topic: String?
) : SPKeepable
