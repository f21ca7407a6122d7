/*
 * Base contract in which each module is initialized with the SproutApplication.
 */
package com.liulishuo.sprout

interface IModule {
    fun init(app: SproutApplication)
}
