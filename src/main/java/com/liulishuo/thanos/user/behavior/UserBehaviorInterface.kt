/*
 * Receives page enter and exit events with the new and previous activity and fragment names; both
 * methods have empty default bodies, so an implementer overrides only what it needs.
 */
package com.liulishuo.thanos.user.behavior

interface UserBehaviorInterface {
    fun pageWillAppear(timeStamp: Long, currentActivity: String?, currentFragment: String?, lastActivity: String?, lastFragment: String?) {

    }

    fun pageWillDisappear(timeStamp: Long, currentActivity: String?, currentFragment: String?, lastActivity: String?, lastFragment: String?) {

    }
}
