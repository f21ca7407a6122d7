/*
 * Level contract in which reads return Single and writes return nothing.
 */
package com.liulishuo.sprout

import io.reactivex.Single

interface ILevelsManager {
    fun getMaxLevel(): Single<Int>
    fun getCurrentLevel(): Single<Int>
    fun setCurrentLevel(level: Int)
}
