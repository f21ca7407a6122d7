/*
 * Body of the class list request, with its classes and a total count.
 */
package com.liulishuo.normandy.home

import com.liulishuo.sprout.SPKeepable

data class ClassListResponse(
    val classes: List<KClass>,
    val totalCnt: Int
) : SPKeepable
