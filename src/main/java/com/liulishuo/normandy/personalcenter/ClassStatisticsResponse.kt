/*
 * An immutable SPKeepable value with three Int fields; PersonalCenterApi.getClassStatistics
 * produces it, and the personal center view shows each field as decimal text.
 */
package com.liulishuo.normandy.personalcenter

import com.liulishuo.sprout.SPKeepable

data class ClassStatisticsResponse(val completedClassCnt: Int,
                                   val avgPronunciationScore: Int,
                                   val avgChoiceScore: Int) : SPKeepable

// 这个data class用于从服务器获取班级的统计数据
// 包括完成的班级数量，平均的发音成绩和平均的选择题成绩
