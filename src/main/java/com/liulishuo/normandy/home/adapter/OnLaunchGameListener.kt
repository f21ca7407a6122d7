/*
 * Lets a caller learn which lesson and class type a card launches.
 */
package com.liulishuo.normandy.home.adapter

interface OnLaunchGameListener {

    fun launchGame(lessonId: String, classType: Int)

}
