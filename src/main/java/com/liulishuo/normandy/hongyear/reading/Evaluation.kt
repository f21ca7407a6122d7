/*
 * Serializable evaluation record, usable with both kotlinx serialization and Java serialization.
 */
package com.liulishuo.normandy.hongyear.reading

import kotlinx.serialization.Serializable

@Serializable
data class Evaluation(
    val courseId: String,
    val unitId: String,
    val title: String,
    val subTitle: String,
    val activityCnt: Int,
    val limitInSeconds: Int
) : java.io.Serializable
