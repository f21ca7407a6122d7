/*
 * Pairs an admission time in seconds with the current grade number.
 */
package com.liulishuo.sprout

data class GradeInfo(val admissionTimeSec: Long,val currentGrade:Int):
    SPKeepable
