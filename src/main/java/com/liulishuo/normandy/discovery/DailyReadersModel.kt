/*
 * Holds the lesson list that getRecommendedReaders returns, marked as SPKeepable.
 */
package com.liulishuo.normandy.discovery

import com.liulishuo.sprout.SPKeepable

data class DailyReadersModel(
    val lessons: List<DailyReaderLesson>
) : SPKeepable
