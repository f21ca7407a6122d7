/*
 * Wraps reading and PBL course data as serializable list items, each subclass fixing the ItemType
 * that builds its view holder.
 */
package com.liulishuo.normandy.hongyear.adapter

import com.liulishuo.normandy.hongyear.reading.ReadingCourseApi
import kotlinx.serialization.Serializable

@Serializable
sealed class ItemModel(val itemType: ItemType) {
    @Serializable
    data class ReadingCourse(val course: ReadingCourseApi.Course) : ItemModel(
            ItemType.ReadingCourseList)

    @Serializable
    data class ReadingPbl(val course: ReadingCourseApi.PBLCourse) : ItemModel(
            ItemType.PblCourseList)
}
