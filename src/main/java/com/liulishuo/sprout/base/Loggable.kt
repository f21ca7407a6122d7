/*
 * The default log() makes a T by passing this instance to LogHandler.create.
 */
package com.liulishuo.sprout.base

import com.liulishuo.sprout.LogHandler

interface Loggable<T> {
    fun log(): T {
        return LogHandler().create(this)
    }
}
