/*
 * One daily reader lesson, shown as a discovery item tagged ItemType.DailyReader.
 */
package com.liulishuo.normandy.discovery

data class DailyReaderLesson(
    val id: String,
    val free: Boolean,
    val highestScore: Int?,
    val expired: Boolean?,
    val cnCopyright: String?,
    val lessonMetadata: LessonMetadata
) : DiscoveryBaseModel(ItemType.DailyReader)
