package com.liulishuo.normandy.discovery

/**
 * 睡前故事
 */
data class GoodnightstoryLesson(
    val id: String,
    val lessonMetadata: GoodnightstoryLessonMetadata
) : DiscoveryBaseModel(
    ItemType.GoodnightStory
)
